/*
 * Names the five parts of a service name, from Domain through Subtype, in declaration order.
 */
package discovery;

public enum ServiceNamePart {
    Domain,
    Protocol,
    Application,
    Instance,
    Subtype
}
