/*
 * Reports a caught exception by printing its stack trace and sending it to BugSense, tagged with
 * the canonical class name of the given object.
 */
package com.solbevia.core.utils;

import com.bugsense.trace.BugSenseHandler;

public class SelectionUtilBase
{
    public static void handleError(Object object, Exception e)
    {
        try
        {
            e.printStackTrace();
            // Exceptions raised while reporting, including the one getClass throws for a null
            // object, are caught and printed rather than passed to the caller.
            BugSenseHandler.sendExceptionMessage("object", object.getClass().getCanonicalName(), e);
        }
        catch (Exception e2)
        {
            e2.printStackTrace();
        }
    }
}
