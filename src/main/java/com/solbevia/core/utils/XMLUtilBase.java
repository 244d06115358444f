package com.solbevia.core.utils;

/**
 * 
 * Service class
 * 
 *         This class is used to do common things with XMLs
 * 
 */
public abstract class XMLUtilBase
{
    protected abstract String getFileName();

    protected abstract String getDir();
}
