/*
 * Decodes a Thrift struct that holds a service descriptor and a list of service names. The scheme
 * passed to the constructor selects one of three branches in read, but all three parse in the same
 * way. A STRUCT at id 1 becomes a ServiceDescriptor, a LIST of strings at id 2 fills serviceNames,
 * and anything else is skipped until STOP.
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

public final class ServiceSearchArgs implements Serializable {
   /**
    * Both fields stay null until read meets a matching field, so null means the field was absent.
    */
   public ServiceDescriptor service;
   public ArrayList serviceNames;
   /**
    * Fixed at construction; values other than 0 and 1 take the default branch, which reads the
    * same layout.
    */
   public final int scheme;

   // Field descriptors are built here but not kept.
   static {
      new FieldHeader((byte)12, (short)1);
      new FieldHeader((byte)15, (short)2);
      new FieldHeader((byte)12, (short)1);
      new FieldHeader((byte)15, (short)2);
      new FieldHeader((byte)12, (short)1);
      new FieldHeader((byte)15, (short)2);
   }

   public ServiceSearchArgs(int scheme) {
      this.scheme = scheme;
   }

   /**
    * Expects the protocol to be positioned at the start of the struct and leaves it just past the
    * struct end.
    */
   public final void read(ThriftProtocol iprot) throws IOException, TException {
      // The cases have no break statements, yet none falls through: each loop is left only by
      // returning at STOP or through an exception from the protocol.
      switch (this.scheme) {
         case 0:
            {
               iprot.readStructBegin();

               while (true) {
                  FieldHeader schemeField = iprot.readFieldBegin();
                  byte type = schemeField.type;
                  // Type 0 is the Thrift STOP marker that ends the field list.
                  if (type == 0) {
                     iprot.readStructEnd();
                     return;
                  }

                  switch (schemeField.id) {
                     case 1:
                        // Type 12 is STRUCT; a fresh ServiceDescriptor replaces any earlier one
                        // and parses its own fields.
                        if (type == 12) {
                           this.service = new ServiceDescriptor();
                           this.service.read(iprot);
                        } else {
                           ProtocolUtil.skip(iprot, type);
                        }
                        break;
                     case 2:
                        // Type 15 is LIST; a known id with the wrong type is skipped rather than
                        // rejected.
                        if (type == 15) {
                           ListHeader orderingList = iprot.readListBegin();
                           // Presized from the declared count; a repeated field replaces the list
                           // instead of appending to it.
                           this.serviceNames = new ArrayList(orderingList.size);

                           for(int i = 0; i < orderingList.size; ++i) {
                              // The element type in the list header is not checked, and every
                              // element is read as a string.
                              String name = iprot.readString();
                              this.serviceNames.add(name);
                           }

                           iprot.readListEnd();
                        } else {
                           ProtocolUtil.skip(iprot, type);
                        }
                        break;
                     default:
                        // Unknown ids, for instance a field with id 3, are skipped by their type
                        // so decoding continues.
                        ProtocolUtil.skip(iprot, type);
                  }

                  // Each field, whether read or skipped, is closed before the next header is read.
                  iprot.readFieldEnd();
               }
            }
         // Parses exactly as scheme 0 does.
         case 1:
            {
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
                     default:
                        ProtocolUtil.skip(iprot, type);
                  }

                  iprot.readFieldEnd();
               }
            }
         // Parses the same layout again, for every scheme other than 0 and 1.
         default:
            {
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
                     default:
                        ProtocolUtil.skip(iprot, type);
                  }

                  iprot.readFieldEnd();
               }
            }
      }
   }
}
