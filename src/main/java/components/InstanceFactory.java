/*
 * Builds one instance from the components a container provides.
 */
package components;

public interface InstanceFactory {
    Object create(ComponentContainer container);
}
