/*
 * Kind of a resource, read from a database column by ResourceTypeHandler through valueOf. No
 * file names its constants, so none is declared here.
 */
package common.model;

public enum ResourceType {
}
