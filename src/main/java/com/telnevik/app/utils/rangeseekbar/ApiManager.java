/*
 * Declares a class with no fields or methods, so it has only the implicit default constructor.
 */
package com.telnevik.app.utils.rangeseekbar;

public class ApiManager {

}
