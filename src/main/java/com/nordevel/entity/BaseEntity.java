/*
 * Empty base type; ReportItemEnt extends it and inherits nothing beyond Object.
 */
package com.nordevel.entity;

public class BaseEntity {
}
