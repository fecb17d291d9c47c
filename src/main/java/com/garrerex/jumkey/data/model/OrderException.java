/*
 * Unchecked exception for order failures, offering the usual four constructor forms, so callers
 * need not declare it in throws clauses.
 */
package com.garrerex.jumkey.data.model;

public class OrderException extends RuntimeException {

    public OrderException(){

    }
    public OrderException(String message){
        super(message);
    }
    public OrderException(String message, Throwable cause){
        super(message, cause);
    }
    public OrderException(Throwable cause){
        super(cause);
    }

}
