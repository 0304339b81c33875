/*
 * Declares an empty class with no fields or methods.
 */
package com.sylelix.base.model;

public class PlaceholderHolder {
}
