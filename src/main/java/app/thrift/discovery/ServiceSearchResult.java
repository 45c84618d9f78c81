/*
 * Decodes a Thrift struct with a service descriptor, a list of service names and a completion
 * flag. Fields are read until STOP, and unknown ids or mismatched types are skipped.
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

public final class ServiceSearchResult implements Serializable {
   /**
    * isSet[0] tells whether complete was read, since a false value alone cannot show that; the
    * other two fields use null to mean absent.
    */
   public final boolean[] isSet = new boolean[1];
   public ServiceDescriptor service;
   public ArrayList serviceNames;
   public boolean complete;
   /**
    * These headers match the types that read accepts: STRUCT at id 1, LIST at id 2 and BOOL at id
    * 3.
    */
   public static final FieldHeader SERVICE_FIELD_DESC = new FieldHeader((byte)12, (short)1);
   public static final FieldHeader NAMES_FIELD_DESC = new FieldHeader((byte)15, (short)2);
   public static final FieldHeader COMPLETE_FIELD_DESC = new FieldHeader((byte)2, (short)3);

   public final void read(ThriftProtocol iprot) throws IOException, TException {
      iprot.readStructBegin();

      while (true) {
         FieldHeader schemeField = iprot.readFieldBegin();
         byte type = schemeField.type;
         if (type == 0) {
            iprot.readStructEnd();
            return;
         }

         switch (schemeField.id) {
            case 1:
               if (type == 12) {
                  this.service = new ServiceDescriptor();
                  this.service.read(iprot);
               } else {
                  ProtocolUtil.skip(iprot, type);
               }
               break;
            case 2:
               if (type == 15) {
                  ListHeader orderingList = iprot.readListBegin();
                  // A repeated list field replaces the earlier list, and strings are read without
                  // checking the element type in the header.
                  this.serviceNames = new ArrayList(orderingList.size);

                  for(int i = 0; i < orderingList.size; ++i) {
                     String name = iprot.readString();
                     this.serviceNames.add(name);
                  }

                  iprot.readListEnd();
               } else {
                  ProtocolUtil.skip(iprot, type);
               }
               break;
            case 3:
               // A BOOL at id 3 sets complete and marks it read; any other type there is skipped
               // and leaves isSet[0] false.
               if (type == 2) {
                  this.complete = iprot.readBool();
                  this.isSet[0] = true;
               } else {
                  ProtocolUtil.skip(iprot, type);
               }
               break;
            default:
               ProtocolUtil.skip(iprot, type);
         }

         iprot.readFieldEnd();
      }
   }
}
