/*
 * Sends discovery events to a remote peer as Thrift calls over the output protocol. Each method
 * builds a CALL message named after the event and numbered by incrementing sequenceId. It writes
 * only the arguments that are not null as fields and then flushes the transport. Only
 * onDiscoveryComplete waits for a reply on the input protocol, checks it and discards its body, so
 * both protocols must be set before any call.
 */
package app.thrift.discovery;

import callback.DiscoveryCallback;

import com.google.android.gms.internal.ads.e_2;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;

import protocol.FieldHeader;
import protocol.MessageHeader;
import protocol.ProtocolUtil;
import script.JsScriptBuilder;
import thrift.ThriftProtocol;
import transport.ThriftTransport;

public final class ServiceDiscoveryClient implements DiscoveryCallback, ServiceDiscoveryListener {
   /**
    * Incremented before each outgoing message; the reply to discoveryComplete must carry the same
    * value.
    */
   public int sequenceId;
   public ThriftProtocol inputProtocol;
   public ThriftProtocol outputProtocol;

   @Override
   public final void onSearchComplete(String path) throws TException {
      // Message type 1 is the Thrift CALL type; sequence ids start at 1 because the counter is
      // incremented first.
      MessageHeader message = new MessageHeader("searchComplete", (byte)1, ++this.sequenceId);
      ThriftProtocol out = this.outputProtocol;
      out.writeMessageBegin(message);
      out.writeStructBegin();
      if (path != null) {
         JsScriptBuilder.writeStringField(out, FieldDescriptors.SERVICE_DESC, path);
      }

      e_2.o(out);
      ThriftTransport transport = (ThriftTransport)out.transport;
      // Flushing pushes the buffered message onto the wire; no reply is read for this call.
      transport.flush();
   }

   @Override
   public final void onServiceRemoved(Service2 service, ServiceDescriptor descriptor, String requestId) throws TException {
      MessageHeader message = new MessageHeader("serviceRemoved", (byte)1, ++this.sequenceId);
      ThriftProtocol out = this.outputProtocol;
      out.writeMessageBegin(message);
      out.writeStructBegin();
      // Fields for null arguments are left out entirely, so the receiver sees them as unset.
      if (service != null) {
         out.writeFieldBegin(ServiceFieldDescs.REMOVED_SERVICE_DESC);
         service.write(out);
         out.writeFieldEnd();
      }

      if (descriptor != null) {
         out.writeFieldBegin(ServiceFieldDescs.REMOVED_DESCRIPTOR_DESC);
         descriptor.write(out);
         out.writeFieldEnd();
      }

      if (requestId != null) {
         JsScriptBuilder.writeStringField(out, ServiceFieldDescs.REMOVED_REQUEST_ID_DESC, requestId);
      }

      e_2.o(out);
      ThriftTransport transport = (ThriftTransport)out.transport;
      transport.flush();
   }

   @Override
   public final void onServiceAdded(Service2 service, ServiceDescriptor descriptor, String requestId) throws TException {
      MessageHeader message = new MessageHeader("serviceAdded", (byte)1, ++this.sequenceId);
      ThriftProtocol out = this.outputProtocol;
      out.writeMessageBegin(message);
      out.writeStructBegin();
      if (service != null) {
         out.writeFieldBegin(ServiceFieldDescs.ADDED_SERVICE_DESC);
         service.write(out);
         out.writeFieldEnd();
      }

      if (descriptor != null) {
         out.writeFieldBegin(ServiceFieldDescs.ADDED_DESCRIPTOR_DESC);
         descriptor.write(out);
         out.writeFieldEnd();
      }

      if (requestId != null) {
         JsScriptBuilder.writeStringField(out, ServiceFieldDescs.ADDED_REQUEST_ID_DESC, requestId);
      }

      e_2.o(out);
      ThriftTransport transport = (ThriftTransport)out.transport;
      transport.flush();
   }

   @Override
   public final void onDiscoveryComplete(String requestId) {
      try {
         MessageHeader message = new MessageHeader("discoveryComplete", (byte)1, ++this.sequenceId);
         ThriftProtocol out = this.outputProtocol;
         out.writeMessageBegin(message);
         out.writeStructBegin();
         if (requestId != null) {
            JsScriptBuilder.writeStringField(out, DiscoveryFields.REQUEST_ID_DESC, requestId);
         }

         e_2.o(out);
         ThriftTransport transport = (ThriftTransport)out.transport;
         transport.flush();
         ThriftProtocol input = this.inputProtocol;
         MessageHeader response = input.readMessageBegin();
         // A reply of type 3, the Thrift EXCEPTION type, is decoded into a TApplicationException,
         // which is thrown after the message end has been consumed.
         if (response.type == 3) {
            TApplicationException error = TApplicationException.a(input);
            input.readMessageEnd();
            throw error;
         } else if (response.seqid != this.sequenceId) {
            throw new TApplicationException(4, "discoveryComplete failed: out of sequence response");
         } else {
            input.readStructBegin();

            // This client uses none of the reply's fields, so every field up to STOP is skipped.
            while (true) {
               FieldHeader field = input.readFieldBegin();
               byte type = field.type;
               if (type == 0) {
                  input.readStructEnd();
                  input.readMessageEnd();
                  return;
               }

               ProtocolUtil.skip(input, type);
               input.readFieldEnd();
            }
         }
      } catch (Throwable thrown) {
         // Everything caught here, including the checked TException, is rethrown unchanged even
         // though this method declares no exceptions.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site, so the unchecked cast never fails and
      // the original throwable propagates as it is. The declared return type only lets callers
      // write throw.
      throw (T) thrown;
   }
}
