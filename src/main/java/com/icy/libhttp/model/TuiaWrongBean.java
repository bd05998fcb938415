/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.icy.libhttp.model;

public class TuiaWrongBean {
}
