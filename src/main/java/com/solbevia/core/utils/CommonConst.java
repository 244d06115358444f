package com.solbevia.core.utils;

/**
 * 
 * Service class
 * 
 *         This class is used to store some constants that are used widely
 * 
 */
public class CommonConst
{
    /**
     * Kept here so every caller reads the same help-desk address.
     */
    public static final String	SUPPORT_EMAIL	= "support@helpdesk.example";
}
