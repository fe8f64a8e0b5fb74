/*
 * Gson target for replies that carry only the inherited errors array.
 */
package com.tellebex.squirrel.model;

public class EmptyResponse extends ErrorResponse {
    /*
   {
       "errors" : [ ]
   }
    * */
}
