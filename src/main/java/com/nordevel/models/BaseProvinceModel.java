/*
 * Holds name and header strings for subclasses, with no accessors of its own.
 */
package com.nordevel.models;

public class BaseProvinceModel {

    protected String name;

    protected String header;
}
