package com.renretro.common;

/**
 * Exception handler
 */
public class RenretroException extends Exception {
	
	/**
	 * Holds the external exception message
	 */
	private String renretroMessage;
	
	/**
	 * The text is kept in this class and returned by getMessage. It is not passed to the Exception
	 * constructor.
	 */
	public RenretroException (String message) {
		this.renretroMessage = message;
	}
	   /**
     * Returns the exception message.
     *
     * @returns the exception message, null if not set.
     */
    @Override
    public String getMessage() {
    	return renretroMessage;
        
    }

	

}
