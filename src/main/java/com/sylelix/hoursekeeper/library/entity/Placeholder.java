/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.sylelix.hoursekeeper.library.entity;

public class Placeholder {
}
