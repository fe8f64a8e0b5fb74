package com.tellebex.squirrel.model;

/**
 * Reply to auth/signin: only the errors array is read; the session comes in Set-Cookie.
 */
public class LoginResponse extends ErrorResponse {
}
