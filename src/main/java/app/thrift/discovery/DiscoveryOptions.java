/*
 * Holds discovery settings decoded from a Thrift struct: a flag, a timeout and a list of host
 * strings, filled in by read as the fields arrive.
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

public final class DiscoveryOptions implements Serializable {
   public boolean enabled;
   public int timeoutMs;
   public ArrayList hosts;
   /**
    * isSet[0] records that enabled was read and isSet[1] that timeoutMs was read; hosts has no
    * entry here and stays null when it is absent.
    */
   public final boolean[] isSet = new boolean[2];

   // Field descriptors are built here but not kept.
   static {
      new FieldHeader((byte)2, (short)1);
      new FieldHeader((byte)8, (short)2);
      new FieldHeader((byte)15, (short)3);
   }

   /**
    * Reads fields until the STOP marker and keeps only ids 1 to 3, with the Thrift types BOOL, I32
    * and LIST. Any other id, or a known id with the wrong type, is skipped, so unexpected fields
    * are passed over instead of failing the read.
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

         short id = schemeField.id;
         boolean[] isSet = this.isSet;
         // Reset for every field; it counts the strings read into the host list.
         int i = 0;
         switch (id) {
            case 1:
               if (type == 2) {
                  this.enabled = iprot.readBool();
                  isSet[0] = true;
               } else {
                  ProtocolUtil.skip(iprot, type);
               }
               break;
            case 2:
               if (type == 8) {
                  this.timeoutMs = iprot.readI32();
                  isSet[1] = true;
               } else {
                  ProtocolUtil.skip(iprot, type);
               }
               break;
            case 3:
               if (type == 15) {
                  ListHeader orderingList = iprot.readListBegin();
                  // A repeated list field replaces the earlier list rather than adding to it.
                  this.hosts = new ArrayList(orderingList.size);

                  while (i < orderingList.size) {
                     String host = iprot.readString();
                     this.hosts.add(host);
                     ++i;
                  }

                  iprot.readListEnd();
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
