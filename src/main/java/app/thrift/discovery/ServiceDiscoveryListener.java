/*
 * Events that a discovery session reports: a search path finishing, services added or removed
 * together with their descriptor and request id, and completion.
 */
package app.thrift.discovery;

import org.apache.thrift.TException;

public interface ServiceDiscoveryListener {
   void onSearchComplete(String path) throws TException;

   void onServiceRemoved(Service2 service, ServiceDescriptor descriptor, String requestId) throws TException;

   void onServiceAdded(Service2 service, ServiceDescriptor descriptor, String requestId) throws TException;

   void onDiscoveryComplete(String requestId);
}
