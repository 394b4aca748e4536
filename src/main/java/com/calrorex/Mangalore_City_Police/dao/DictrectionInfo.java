/*
 * Declares an empty class with no fields or methods.
 */
package com.calrorex.Mangalore_City_Police.dao;

public class DictrectionInfo {

}
