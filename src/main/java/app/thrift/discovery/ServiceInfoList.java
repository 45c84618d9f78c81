/*
 * Decodes a Thrift struct whose only field, id 1, is a list of Service2 structs; each element is
 * read by its own read method into services.
 */
package app.thrift.discovery;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.thrift.TException;

import protocol.FieldHeader;
import protocol.ListHeader;
import protocol.ProtocolUtil;
import thrift.ThriftProtocol;

public final class ServiceInfoList implements Serializable {
   public ArrayList services;

   // Field descriptor is built here but not kept.
   static {
      new FieldHeader((byte)15, (short)1);
   }

   /**
    * Stops at the STOP marker. Any other id, or id 1 with a type other than LIST, is skipped, so
    * services stays null if no list arrives.
    */
   public final void read(ThriftProtocol iprot) throws IOException, TException {
      iprot.readStructBegin();

      while (true) {
         FieldHeader schemeField = iprot.readFieldBegin();
         byte type = schemeField.type;
         if (type == 0) {
            iprot.readStructEnd();
            return;
         }

         if (schemeField.id == 1) {
            if (type == 15) {
               ListHeader orderingList = iprot.readListBegin();
               // The list is presized from the declared count, and a repeated field replaces the
               // list rather than extending it.
               this.services = new ArrayList(orderingList.size);

               for(int i = 0; i < orderingList.size; ++i) {
                  Service2 service = new Service2();
                  service.read(iprot);
                  this.services.add(service);
               }

               iprot.readListEnd();
            } else {
               ProtocolUtil.skip(iprot, type);
            }
         } else {
            ProtocolUtil.skip(iprot, type);
         }

         iprot.readFieldEnd();
      }
   }
}
