/*
 * Shared Thrift field headers for writing: a STRING field with id 1, two identical MAP headers
 * with id 1, and a LIST field with id 2.
 */
package app.thrift.discovery;

import java.io.Serializable;

import protocol.FieldHeader;

public abstract class FieldDescriptors implements Serializable {
   public static final FieldHeader SERVICE_DESC = new FieldHeader((byte)11, (short)1);
   public static final FieldHeader NAMES_DESC = new FieldHeader((byte)13, (short)1);
   public static final FieldHeader FLAG_DESC = new FieldHeader((byte)13, (short)1);
   public static final FieldHeader LIST_DESC = new FieldHeader((byte)15, (short)2);
}
