/*
 * Holds one appointment record as a Thrift struct of eleven fields: five strings, one long and
 * five ints. Field presence is tracked two ways: a string counts as set when it is non-null, and
 * each primitive has its own bit in __isset_bitfield. read and write look up the protocol's scheme
 * class in the schemes map. The standard scheme reads and writes id-tagged fields and skips
 * unknown ones, while the tuple scheme writes an 11-bit presence mask followed by the bare values.
 * equals, hashCode, compareTo and toString all check presence before values, and Java
 * serialization is routed through the compact protocol.
 */
package com.telralor.api1.tf.resp;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Implements TBase so Thrift code can read, write, copy and inspect it field by field through
 * _Fields. The Comparable ordering defined by compareTo agrees with equals because both skip the
 * values of unset fields.
 */
@SuppressWarnings("all") public class AppointmentDto implements org.apache.thrift.TBase<AppointmentDto, AppointmentDto._Fields>, java.io.Serializable, Cloneable, Comparable<AppointmentDto> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("AppointmentDto");

  /**
   * Each descriptor pairs a wire id with a wire type. The standard write emits these, and the
   * standard read switches on the same ids and types, so a change here must be matched in _Fields
   * and in that switch.
   */
  private static final org.apache.thrift.protocol.TField DEPT_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("deptName", org.apache.thrift.protocol.TType.STRING, (short)1);
  private static final org.apache.thrift.protocol.TField DOC_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("docName", org.apache.thrift.protocol.TType.STRING, (short)2);
  private static final org.apache.thrift.protocol.TField PATIENT_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("patientName", org.apache.thrift.protocol.TType.STRING, (short)3);
  private static final org.apache.thrift.protocol.TField REG_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("regId", org.apache.thrift.protocol.TType.I64, (short)4);
  private static final org.apache.thrift.protocol.TField REG_DATE_FIELD_DESC = new org.apache.thrift.protocol.TField("regDate", org.apache.thrift.protocol.TType.STRING, (short)5);
  private static final org.apache.thrift.protocol.TField HIS_REG_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("hisRegId", org.apache.thrift.protocol.TType.STRING, (short)6);
  private static final org.apache.thrift.protocol.TField IS_NEED_PAY_FIELD_DESC = new org.apache.thrift.protocol.TField("isNeedPay", org.apache.thrift.protocol.TType.I32, (short)7);
  private static final org.apache.thrift.protocol.TField IS_DIABETES_FIELD_DESC = new org.apache.thrift.protocol.TField("isDiabetes", org.apache.thrift.protocol.TType.I32, (short)8);
  private static final org.apache.thrift.protocol.TField INS_CODE_FIELD_DESC = new org.apache.thrift.protocol.TField("insCode", org.apache.thrift.protocol.TType.I32, (short)9);
  private static final org.apache.thrift.protocol.TField VISIT_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("visitType", org.apache.thrift.protocol.TType.I32, (short)10);
  private static final org.apache.thrift.protocol.TField CHANNEL_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("channelType", org.apache.thrift.protocol.TType.I32, (short)11);

  /**
   * Maps a scheme class to its factory. read and write call getScheme on the protocol and use the
   * result as the key, so a protocol that reports any other scheme class finds no entry here.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new AppointmentDtoStandardSchemeFactory());
    schemes.put(TupleScheme.class, new AppointmentDtoTupleSchemeFactory());
  }

  /**
   * Each string field is set exactly when it is non-null; assigning null directly has the same
   * effect as unset.
   */
  public String deptName;
  public String docName;
  public String patientName;
  /**
   * Being a primitive, regId cannot hold null, so a stored 0 and an unset field look alike. Bit 0
   * of __isset_bitfield is what marks it present.
   */
  public long regId; // optional
  public String regDate;
  public String hisRegId;
  /**
   * These five ints use isset bits 1 to 5 in the same way, so their value alone never tells
   * whether they were supplied.
   */
  public int isNeedPay; // optional
  public int isDiabetes; // optional
  public int insCode; // optional
  public int visitType; // optional
  public int channelType; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * Ids and names here must match the field descriptors above and the read switch, since
     * findByThriftId and findByName resolve wire ids and names through these constants.
     */
    DEPT_NAME((short)1, "deptName"),
    DOC_NAME((short)2, "docName"),
    PATIENT_NAME((short)3, "patientName"),
    REG_ID((short)4, "regId"),
    REG_DATE((short)5, "regDate"),
    HIS_REG_ID((short)6, "hisRegId"),
    IS_NEED_PAY((short)7, "isNeedPay"),
    IS_DIABETES((short)8, "isDiabetes"),
    INS_CODE((short)9, "insCode"),
    VISIT_TYPE((short)10, "visitType"),
    CHANNEL_TYPE((short)11, "channelType");

    /**
     * Filled once, in the static block below, from every constant's wire name. This is what lets
     * findByName work without a switch.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // The cases mirror the wire ids 1 to 11. Any other id, for example 12 or 0, returns null,
      // and fieldForId passes that null on to its caller.
      switch(fieldId) {
        case 1: // DEPT_NAME
          return DEPT_NAME;
        case 2: // DOC_NAME
          return DOC_NAME;
        case 3: // PATIENT_NAME
          return PATIENT_NAME;
        case 4: // REG_ID
          return REG_ID;
        case 5: // REG_DATE
          return REG_DATE;
        case 6: // HIS_REG_ID
          return HIS_REG_ID;
        case 7: // IS_NEED_PAY
          return IS_NEED_PAY;
        case 8: // IS_DIABETES
          return IS_DIABETES;
        case 9: // INS_CODE
          return INS_CODE;
        case 10: // VISIT_TYPE
          return VISIT_TYPE;
        case 11: // CHANNEL_TYPE
          return CHANNEL_TYPE;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Same lookup as findByThriftId, but an unknown id such as 12 raises
      // IllegalArgumentException carrying that number instead of returning null.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // The match is exact and case-sensitive on the wire name, so "regId" finds REG_ID while
      // "regid" or "REG_ID" returns null.
      return byName.get(name);
    }

    /**
     * The wire id and wire name are fixed per constant and are returned unchanged by the two
     * getters below.
     */
    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __REGID_ISSET_ID = 0;
  /**
   * These are the bit positions inside __isset_bitfield. A byte offers eight bits and six are
   * used, so regId through channelType take bits 0 to 5.
   */
  private static final int __ISNEEDPAY_ISSET_ID = 1;
  private static final int __ISDIABETES_ISSET_ID = 2;
  private static final int __INSCODE_ISSET_ID = 3;
  private static final int __VISITTYPE_ISSET_ID = 4;
  private static final int __CHANNELTYPE_ISSET_ID = 5;
  /**
   * Holds presence for the six primitive fields only. For example, after setRegId and then
   * setInsCode the byte is binary 1001, that is 9, because bits 0 and 3 are on.
   */
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.REG_ID,_Fields.IS_NEED_PAY,_Fields.IS_DIABETES,_Fields.INS_CODE,_Fields.VISIT_TYPE,_Fields.CHANNEL_TYPE};
  /**
   * Read-only metadata per field, giving its name, requirement type and wire type. The strings are
   * DEFAULT and the six primitives are OPTIONAL, which matches which fields have isset bits.
   */
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    // An EnumMap keeps entries in _Fields order. The map is wrapped unmodifiable before
    // publication and registered under this class so Thrift code can look it up by class.
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.DEPT_NAME, new org.apache.thrift.meta_data.FieldMetaData("deptName", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.DOC_NAME, new org.apache.thrift.meta_data.FieldMetaData("docName", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.PATIENT_NAME, new org.apache.thrift.meta_data.FieldMetaData("patientName", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.REG_ID, new org.apache.thrift.meta_data.FieldMetaData("regId", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.REG_DATE, new org.apache.thrift.meta_data.FieldMetaData("regDate", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.HIS_REG_ID, new org.apache.thrift.meta_data.FieldMetaData("hisRegId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.IS_NEED_PAY, new org.apache.thrift.meta_data.FieldMetaData("isNeedPay", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.IS_DIABETES, new org.apache.thrift.meta_data.FieldMetaData("isDiabetes", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.INS_CODE, new org.apache.thrift.meta_data.FieldMetaData("insCode", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.VISIT_TYPE, new org.apache.thrift.meta_data.FieldMetaData("visitType", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.CHANNEL_TYPE, new org.apache.thrift.meta_data.FieldMetaData("channelType", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(AppointmentDto.class, metaDataMap);
  }

  /**
   * All strings start null and the bitfield starts at 0, so every field begins unset.
   */
  public AppointmentDto() {
  }

  /**
   * Only the five strings can be passed here. The six primitives stay unset, so neither scheme
   * writes them until their setters are called.
   */
  public AppointmentDto(
    String deptName,
    String docName,
    String patientName,
    String regDate,
    String hisRegId)
  {
    this();
    this.deptName = deptName;
    this.docName = docName;
    this.patientName = patientName;
    this.regDate = regDate;
    this.hisRegId = hisRegId;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public AppointmentDto(AppointmentDto other) {
    // The bitfield is copied first so the primitives keep the same presence as in other. Strings
    // are immutable, so sharing the references gives an independent copy.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetDeptName()) {
      this.deptName = other.deptName;
    }
    if (other.isSetDocName()) {
      this.docName = other.docName;
    }
    if (other.isSetPatientName()) {
      this.patientName = other.patientName;
    }
    // Primitives are copied whether set or not. The bits copied above decide whether the copied
    // values count.
    this.regId = other.regId;
    if (other.isSetRegDate()) {
      this.regDate = other.regDate;
    }
    if (other.isSetHisRegId()) {
      this.hisRegId = other.hisRegId;
    }
    this.isNeedPay = other.isNeedPay;
    this.isDiabetes = other.isDiabetes;
    this.insCode = other.insCode;
    this.visitType = other.visitType;
    this.channelType = other.channelType;
  }

  /**
   * Returns an independent instance built by the copy constructor, so later setters on either
   * object leave the other untouched.
   */
  public AppointmentDto deepCopy() {
    return new AppointmentDto(this);
  }

  @Override
  public void clear() {
    // Nulls every string and, for each primitive, clears its bit and zeroes its value, so getters
    // return 0 and isSet reports false for every field.
    this.deptName = null;
    this.docName = null;
    this.patientName = null;
    setRegIdIsSet(false);
    this.regId = 0;
    this.regDate = null;
    this.hisRegId = null;
    setIsNeedPayIsSet(false);
    this.isNeedPay = 0;
    setIsDiabetesIsSet(false);
    this.isDiabetes = 0;
    setInsCodeIsSet(false);
    this.insCode = 0;
    setVisitTypeIsSet(false);
    this.visitType = 0;
    setChannelTypeIsSet(false);
    this.channelType = 0;
  }

  public String getDeptName() {
    return this.deptName;
  }

  /**
   * Returns this so calls can be chained. Passing null leaves deptName unset, the same as
   * unsetDeptName.
   */
  public AppointmentDto setDeptName(String deptName) {
    this.deptName = deptName;
    return this;
  }

  public void unsetDeptName() {
    this.deptName = null;
  }

  /** Returns true if field deptName is set (has been assigned a value) and false otherwise */
  public boolean isSetDeptName() {
    return this.deptName != null;
  }

  /**
   * Only false has an effect here. A string's presence follows non-null, so passing true cannot
   * mark it set; the readers call it with true after they have already assigned a value.
   */
  public void setDeptNameIsSet(boolean value) {
    if (!value) {
      this.deptName = null;
    }
  }

  public String getDocName() {
    return this.docName;
  }

  public AppointmentDto setDocName(String docName) {
    this.docName = docName;
    return this;
  }

  public void unsetDocName() {
    this.docName = null;
  }

  /** Returns true if field docName is set (has been assigned a value) and false otherwise */
  public boolean isSetDocName() {
    return this.docName != null;
  }

  public void setDocNameIsSet(boolean value) {
    if (!value) {
      this.docName = null;
    }
  }

  public String getPatientName() {
    return this.patientName;
  }

  public AppointmentDto setPatientName(String patientName) {
    this.patientName = patientName;
    return this;
  }

  public void unsetPatientName() {
    this.patientName = null;
  }

  /** Returns true if field patientName is set (has been assigned a value) and false otherwise */
  public boolean isSetPatientName() {
    return this.patientName != null;
  }

  public void setPatientNameIsSet(boolean value) {
    if (!value) {
      this.patientName = null;
    }
  }

  public long getRegId() {
    return this.regId;
  }

  /**
   * Stores the value and raises bit 0 together, so a later isSetRegId is true even when the value
   * is 0.
   */
  public AppointmentDto setRegId(long regId) {
    this.regId = regId;
    setRegIdIsSet(true);
    return this;
  }

  /**
   * Clears only the bit and leaves the number in place, so getRegId still returns the old value.
   * equals, hashCode and both writers ignore it while the bit is off.
   */
  public void unsetRegId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __REGID_ISSET_ID);
  }

  /** Returns true if field regId is set (has been assigned a value) and false otherwise */
  public boolean isSetRegId() {
    return EncodingUtils.testBit(__isset_bitfield, __REGID_ISSET_ID);
  }

  /**
   * EncodingUtils.setBit turns bit 0 on or off without disturbing the other five presence bits in
   * the byte.
   */
  public void setRegIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __REGID_ISSET_ID, value);
  }

  public String getRegDate() {
    return this.regDate;
  }

  public AppointmentDto setRegDate(String regDate) {
    this.regDate = regDate;
    return this;
  }

  public void unsetRegDate() {
    this.regDate = null;
  }

  /** Returns true if field regDate is set (has been assigned a value) and false otherwise */
  public boolean isSetRegDate() {
    return this.regDate != null;
  }

  public void setRegDateIsSet(boolean value) {
    if (!value) {
      this.regDate = null;
    }
  }

  public String getHisRegId() {
    return this.hisRegId;
  }

  public AppointmentDto setHisRegId(String hisRegId) {
    this.hisRegId = hisRegId;
    return this;
  }

  public void unsetHisRegId() {
    this.hisRegId = null;
  }

  /** Returns true if field hisRegId is set (has been assigned a value) and false otherwise */
  public boolean isSetHisRegId() {
    return this.hisRegId != null;
  }

  public void setHisRegIdIsSet(boolean value) {
    if (!value) {
      this.hisRegId = null;
    }
  }

  public int getIsNeedPay() {
    return this.isNeedPay;
  }

  /**
   * Value and bit 1 change together. The int setters below follow the same pattern with bits 2 to
   * 5.
   */
  public AppointmentDto setIsNeedPay(int isNeedPay) {
    this.isNeedPay = isNeedPay;
    setIsNeedPayIsSet(true);
    return this;
  }

  /**
   * As with regId, unsetting keeps the stored int, so getIsNeedPay can still return a nonzero
   * value for an absent field.
   */
  public void unsetIsNeedPay() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ISNEEDPAY_ISSET_ID);
  }

  /** Returns true if field isNeedPay is set (has been assigned a value) and false otherwise */
  public boolean isSetIsNeedPay() {
    return EncodingUtils.testBit(__isset_bitfield, __ISNEEDPAY_ISSET_ID);
  }

  public void setIsNeedPayIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ISNEEDPAY_ISSET_ID, value);
  }

  public int getIsDiabetes() {
    return this.isDiabetes;
  }

  public AppointmentDto setIsDiabetes(int isDiabetes) {
    this.isDiabetes = isDiabetes;
    setIsDiabetesIsSet(true);
    return this;
  }

  public void unsetIsDiabetes() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ISDIABETES_ISSET_ID);
  }

  /** Returns true if field isDiabetes is set (has been assigned a value) and false otherwise */
  public boolean isSetIsDiabetes() {
    return EncodingUtils.testBit(__isset_bitfield, __ISDIABETES_ISSET_ID);
  }

  public void setIsDiabetesIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ISDIABETES_ISSET_ID, value);
  }

  public int getInsCode() {
    return this.insCode;
  }

  public AppointmentDto setInsCode(int insCode) {
    this.insCode = insCode;
    setInsCodeIsSet(true);
    return this;
  }

  public void unsetInsCode() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __INSCODE_ISSET_ID);
  }

  /** Returns true if field insCode is set (has been assigned a value) and false otherwise */
  public boolean isSetInsCode() {
    return EncodingUtils.testBit(__isset_bitfield, __INSCODE_ISSET_ID);
  }

  public void setInsCodeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __INSCODE_ISSET_ID, value);
  }

  public int getVisitType() {
    return this.visitType;
  }

  public AppointmentDto setVisitType(int visitType) {
    this.visitType = visitType;
    setVisitTypeIsSet(true);
    return this;
  }

  public void unsetVisitType() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __VISITTYPE_ISSET_ID);
  }

  /** Returns true if field visitType is set (has been assigned a value) and false otherwise */
  public boolean isSetVisitType() {
    return EncodingUtils.testBit(__isset_bitfield, __VISITTYPE_ISSET_ID);
  }

  public void setVisitTypeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __VISITTYPE_ISSET_ID, value);
  }

  public int getChannelType() {
    return this.channelType;
  }

  public AppointmentDto setChannelType(int channelType) {
    this.channelType = channelType;
    setChannelTypeIsSet(true);
    return this;
  }

  public void unsetChannelType() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHANNELTYPE_ISSET_ID);
  }

  /** Returns true if field channelType is set (has been assigned a value) and false otherwise */
  public boolean isSetChannelType() {
    return EncodingUtils.testBit(__isset_bitfield, __CHANNELTYPE_ISSET_ID);
  }

  public void setChannelTypeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHANNELTYPE_ISSET_ID, value);
  }

  /**
   * Generic setter used through _Fields. A null value unsets the field, and anything else is cast
   * to the field's boxed type, so passing the wrong box throws ClassCastException; for example,
   * REG_ID given Integer 5 fails because it expects a Long.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case DEPT_NAME:
      if (value == null) {
        unsetDeptName();
      } else {
        setDeptName((String)value);
      }
      break;

    case DOC_NAME:
      if (value == null) {
        unsetDocName();
      } else {
        setDocName((String)value);
      }
      break;

    case PATIENT_NAME:
      if (value == null) {
        unsetPatientName();
      } else {
        setPatientName((String)value);
      }
      break;

    case REG_ID:
      if (value == null) {
        unsetRegId();
      } else {
        // The Long is unboxed into the long setter, which also raises the regId bit.
        setRegId((Long)value);
      }
      break;

    case REG_DATE:
      if (value == null) {
        unsetRegDate();
      } else {
        setRegDate((String)value);
      }
      break;

    case HIS_REG_ID:
      if (value == null) {
        unsetHisRegId();
      } else {
        setHisRegId((String)value);
      }
      break;

    case IS_NEED_PAY:
      if (value == null) {
        unsetIsNeedPay();
      } else {
        setIsNeedPay((Integer)value);
      }
      break;

    case IS_DIABETES:
      if (value == null) {
        unsetIsDiabetes();
      } else {
        setIsDiabetes((Integer)value);
      }
      break;

    case INS_CODE:
      if (value == null) {
        unsetInsCode();
      } else {
        setInsCode((Integer)value);
      }
      break;

    case VISIT_TYPE:
      if (value == null) {
        unsetVisitType();
      } else {
        setVisitType((Integer)value);
      }
      break;

    case CHANNEL_TYPE:
      if (value == null) {
        unsetChannelType();
      } else {
        setChannelType((Integer)value);
      }
      break;

    }
  }

  /**
   * Primitives come back boxed and unconditionally, so an unset insCode returns Integer 0 rather
   * than null. Use isSet to tell them apart. A null field fails in the switch itself, since
   * switching on a null enum throws NullPointerException.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case DEPT_NAME:
      return getDeptName();

    case DOC_NAME:
      return getDocName();

    case PATIENT_NAME:
      return getPatientName();

    case REG_ID:
      return getRegId();

    case REG_DATE:
      return getRegDate();

    case HIS_REG_ID:
      return getHisRegId();

    case IS_NEED_PAY:
      return getIsNeedPay();

    case IS_DIABETES:
      return getIsDiabetes();

    case INS_CODE:
      return getInsCode();

    case VISIT_TYPE:
      return getVisitType();

    case CHANNEL_TYPE:
      return getChannelType();

    }
    // Every one of the eleven constants returns above, so this is reached only by a constant that
    // has no case.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case DEPT_NAME:
      return isSetDeptName();
    case DOC_NAME:
      return isSetDocName();
    case PATIENT_NAME:
      return isSetPatientName();
    case REG_ID:
      return isSetRegId();
    case REG_DATE:
      return isSetRegDate();
    case HIS_REG_ID:
      return isSetHisRegId();
    case IS_NEED_PAY:
      return isSetIsNeedPay();
    case IS_DIABETES:
      return isSetIsDiabetes();
    case INS_CODE:
      return isSetInsCode();
    case VISIT_TYPE:
      return isSetVisitType();
    case CHANNEL_TYPE:
      return isSetChannelType();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Anything that is not an AppointmentDto, including null, is unequal. Instances are handed to
    // the typed overload below.
    if (that == null)
      return false;
    if (that instanceof AppointmentDto)
      return this.equals((AppointmentDto)that);
    return false;
  }

  /**
   * Each field is checked in id order. If both sides lack it, it is skipped. If only one side has
   * it, the result is false. Values are compared only when both have it. So two objects with regId
   * unset compare equal even if one stores 7 and the other 0.
   */
  public boolean equals(AppointmentDto that) {
    if (that == null)
      return false;

    boolean this_present_deptName = true && this.isSetDeptName();
    boolean that_present_deptName = true && that.isSetDeptName();
    if (this_present_deptName || that_present_deptName) {
      if (!(this_present_deptName && that_present_deptName))
        return false;
      // Reached only when both sides are set. A set string is non-null, so calling equals on it
      // cannot throw.
      if (!this.deptName.equals(that.deptName))
        return false;
    }

    boolean this_present_docName = true && this.isSetDocName();
    boolean that_present_docName = true && that.isSetDocName();
    if (this_present_docName || that_present_docName) {
      if (!(this_present_docName && that_present_docName))
        return false;
      if (!this.docName.equals(that.docName))
        return false;
    }

    boolean this_present_patientName = true && this.isSetPatientName();
    boolean that_present_patientName = true && that.isSetPatientName();
    if (this_present_patientName || that_present_patientName) {
      if (!(this_present_patientName && that_present_patientName))
        return false;
      if (!this.patientName.equals(that.patientName))
        return false;
    }

    boolean this_present_regId = true && this.isSetRegId();
    boolean that_present_regId = true && that.isSetRegId();
    if (this_present_regId || that_present_regId) {
      if (!(this_present_regId && that_present_regId))
        return false;
      if (this.regId != that.regId)
        return false;
    }

    boolean this_present_regDate = true && this.isSetRegDate();
    boolean that_present_regDate = true && that.isSetRegDate();
    if (this_present_regDate || that_present_regDate) {
      if (!(this_present_regDate && that_present_regDate))
        return false;
      if (!this.regDate.equals(that.regDate))
        return false;
    }

    boolean this_present_hisRegId = true && this.isSetHisRegId();
    boolean that_present_hisRegId = true && that.isSetHisRegId();
    if (this_present_hisRegId || that_present_hisRegId) {
      if (!(this_present_hisRegId && that_present_hisRegId))
        return false;
      if (!this.hisRegId.equals(that.hisRegId))
        return false;
    }

    boolean this_present_isNeedPay = true && this.isSetIsNeedPay();
    boolean that_present_isNeedPay = true && that.isSetIsNeedPay();
    if (this_present_isNeedPay || that_present_isNeedPay) {
      if (!(this_present_isNeedPay && that_present_isNeedPay))
        return false;
      if (this.isNeedPay != that.isNeedPay)
        return false;
    }

    boolean this_present_isDiabetes = true && this.isSetIsDiabetes();
    boolean that_present_isDiabetes = true && that.isSetIsDiabetes();
    if (this_present_isDiabetes || that_present_isDiabetes) {
      if (!(this_present_isDiabetes && that_present_isDiabetes))
        return false;
      if (this.isDiabetes != that.isDiabetes)
        return false;
    }

    boolean this_present_insCode = true && this.isSetInsCode();
    boolean that_present_insCode = true && that.isSetInsCode();
    if (this_present_insCode || that_present_insCode) {
      if (!(this_present_insCode && that_present_insCode))
        return false;
      if (this.insCode != that.insCode)
        return false;
    }

    boolean this_present_visitType = true && this.isSetVisitType();
    boolean that_present_visitType = true && that.isSetVisitType();
    if (this_present_visitType || that_present_visitType) {
      if (!(this_present_visitType && that_present_visitType))
        return false;
      if (this.visitType != that.visitType)
        return false;
    }

    boolean this_present_channelType = true && this.isSetChannelType();
    boolean that_present_channelType = true && that.isSetChannelType();
    if (this_present_channelType || that_present_channelType) {
      if (!(this_present_channelType && that_present_channelType))
        return false;
      if (this.channelType != that.channelType)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list holding each field's presence flag, then its value only when present, and
    // hashes the list. Unset values never enter the hash, which keeps it consistent with equals.
    List<Object> list = new ArrayList<Object>();

    boolean present_deptName = true && (isSetDeptName());
    // With only deptName set to "X", the list becomes true, "X" and then ten false flags, giving
    // 12 elements whose hash is the result.
    list.add(present_deptName);
    if (present_deptName)
      list.add(deptName);

    boolean present_docName = true && (isSetDocName());
    list.add(present_docName);
    if (present_docName)
      list.add(docName);

    boolean present_patientName = true && (isSetPatientName());
    list.add(present_patientName);
    if (present_patientName)
      list.add(patientName);

    boolean present_regId = true && (isSetRegId());
    list.add(present_regId);
    if (present_regId)
      list.add(regId);

    boolean present_regDate = true && (isSetRegDate());
    list.add(present_regDate);
    if (present_regDate)
      list.add(regDate);

    boolean present_hisRegId = true && (isSetHisRegId());
    list.add(present_hisRegId);
    if (present_hisRegId)
      list.add(hisRegId);

    boolean present_isNeedPay = true && (isSetIsNeedPay());
    list.add(present_isNeedPay);
    if (present_isNeedPay)
      list.add(isNeedPay);

    boolean present_isDiabetes = true && (isSetIsDiabetes());
    list.add(present_isDiabetes);
    if (present_isDiabetes)
      list.add(isDiabetes);

    boolean present_insCode = true && (isSetInsCode());
    list.add(present_insCode);
    if (present_insCode)
      list.add(insCode);

    boolean present_visitType = true && (isSetVisitType());
    list.add(present_visitType);
    if (present_visitType)
      list.add(visitType);

    boolean present_channelType = true && (isSetChannelType());
    list.add(present_channelType);
    if (present_channelType)
      list.add(channelType);

    return list.hashCode();
  }

  @Override
  public int compareTo(AppointmentDto other) {
    // Different runtime classes are ordered by class name. Calling getClass on a null argument
    // throws NullPointerException.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Presence is compared first. Boolean ordering puts false before true, so an object missing
    // deptName sorts before one that has it.
    lastComparison = Boolean.valueOf(isSetDeptName()).compareTo(other.isSetDeptName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDeptName()) {
      // The values are compared only when both are set, because the presence check above already
      // returned if they differed.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.deptName, other.deptName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDocName()).compareTo(other.isSetDocName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDocName()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.docName, other.docName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPatientName()).compareTo(other.isSetPatientName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPatientName()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.patientName, other.patientName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRegId()).compareTo(other.isSetRegId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRegId()) {
      // The six primitives follow the same presence-then-value pattern, in id order, with numeric
      // comparison.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.regId, other.regId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRegDate()).compareTo(other.isSetRegDate());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRegDate()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.regDate, other.regDate);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetHisRegId()).compareTo(other.isSetHisRegId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHisRegId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.hisRegId, other.hisRegId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIsNeedPay()).compareTo(other.isSetIsNeedPay());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsNeedPay()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.isNeedPay, other.isNeedPay);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIsDiabetes()).compareTo(other.isSetIsDiabetes());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsDiabetes()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.isDiabetes, other.isDiabetes);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetInsCode()).compareTo(other.isSetInsCode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetInsCode()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.insCode, other.insCode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetVisitType()).compareTo(other.isSetVisitType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVisitType()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.visitType, other.visitType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetChannelType()).compareTo(other.isSetChannelType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetChannelType()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.channelType, other.channelType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Zero only when every field matches in both presence and value, which is the same condition
    // equals tests.
    return 0;
  }

  /**
   * Returns null for ids outside 1 to 11, as findByThriftId does.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // Dispatches to the standard or tuple reader. Neither reader clears the struct first, so any
    // field absent from the input keeps whatever this object held before.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    // Dispatches on the same key as read, so a struct must be read back with the same scheme it
    // was written with.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Strings are always printed, showing "null" when unset, while each primitive appears only
    // when its bit is set. A fresh instance prints AppointmentDto(deptName:null, docName:null,
    // patientName:null, regDate:null, hisRegId:null).
    StringBuilder sb = new StringBuilder("AppointmentDto(");
    boolean first = true;

    sb.append("deptName:");
    if (this.deptName == null) {
      sb.append("null");
    } else {
      sb.append(this.deptName);
    }
    // From here on first is always false, so each later field gets a leading ", " separator.
    first = false;
    if (!first) sb.append(", ");
    sb.append("docName:");
    if (this.docName == null) {
      sb.append("null");
    } else {
      sb.append(this.docName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("patientName:");
    if (this.patientName == null) {
      sb.append("null");
    } else {
      sb.append(this.patientName);
    }
    first = false;
    if (isSetRegId()) {
      if (!first) sb.append(", ");
      sb.append("regId:");
      sb.append(this.regId);
      first = false;
    }
    if (!first) sb.append(", ");
    sb.append("regDate:");
    if (this.regDate == null) {
      sb.append("null");
    } else {
      sb.append(this.regDate);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("hisRegId:");
    if (this.hisRegId == null) {
      sb.append("null");
    } else {
      sb.append(this.hisRegId);
    }
    first = false;
    if (isSetIsNeedPay()) {
      if (!first) sb.append(", ");
      sb.append("isNeedPay:");
      sb.append(this.isNeedPay);
      first = false;
    }
    if (isSetIsDiabetes()) {
      if (!first) sb.append(", ");
      sb.append("isDiabetes:");
      sb.append(this.isDiabetes);
      first = false;
    }
    if (isSetInsCode()) {
      if (!first) sb.append(", ");
      sb.append("insCode:");
      sb.append(this.insCode);
      first = false;
    }
    if (isSetVisitType()) {
      if (!first) sb.append(", ");
      sb.append("visitType:");
      sb.append(this.visitType);
      first = false;
    }
    if (isSetChannelType()) {
      if (!first) sb.append(", ");
      sb.append("channelType:");
      sb.append(this.channelType);
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Has no checks, as no field is required. Both standard read and write still call it, so checks
   * added here would apply to each.
   */
  public void validate() throws org.apache.thrift.TException {
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Java serialization writes this object as Thrift compact-protocol bytes into the object
      // stream. Any TException is rethrown wrapped in an IOException.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // Java deserialization skips field initializers, so the isset bits must be reset by hand.
      __isset_bitfield = 0;
      // Reads back the compact-protocol bytes that writeObject produced, wrapping any TException
      // the same way.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class AppointmentDtoStandardSchemeFactory implements SchemeFactory {
    /**
     * Each call returns a new scheme. The scheme holds no state, so callers get identical
     * behaviour either way.
     */
    public AppointmentDtoStandardScheme getScheme() {
      return new AppointmentDtoStandardScheme();
    }
  }

  private static class AppointmentDtoStandardScheme extends StandardScheme<AppointmentDto> {

    /**
     * Loops over tagged fields until a STOP marker. Field order on the wire does not matter, and a
     * repeated id simply overwrites the earlier value. A known id with the wrong wire type, or any
     * unknown id, is skipped rather than failing the read.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot, AppointmentDto struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // STOP is the terminator that the standard write emits after the last field, and it ends
        // the loop.
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // DEPT_NAME
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.deptName = iprot.readString();
              // For strings this call does nothing. Presence already follows from readString
              // returning a non-null value.
              struct.setDeptNameIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // DOC_NAME
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.docName = iprot.readString();
              struct.setDocNameIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // PATIENT_NAME
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.patientName = iprot.readString();
              struct.setPatientNameIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // REG_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.regId = iprot.readI64();
              // For primitives this line matters, since without the bit the value just read would
              // count as absent.
              struct.setRegIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // REG_DATE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.regDate = iprot.readString();
              struct.setRegDateIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // HIS_REG_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.hisRegId = iprot.readString();
              struct.setHisRegIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // IS_NEED_PAY
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.isNeedPay = iprot.readI32();
              struct.setIsNeedPayIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // IS_DIABETES
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.isDiabetes = iprot.readI32();
              struct.setIsDiabetesIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // INS_CODE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.insCode = iprot.readI32();
              struct.setInsCodeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // VISIT_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.visitType = iprot.readI32();
              struct.setVisitTypeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // CHANNEL_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.channelType = iprot.readI32();
              struct.setChannelTypeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Consumes and discards the unknown field's payload, whatever its type, so the next
            // readFieldBegin starts at a field boundary.
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs after the whole struct is read, so checks see the final state of every field.
      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, AppointmentDto struct) throws org.apache.thrift.TException {
      // Runs before any bytes are written, so an invalid struct produces no partial output.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Null strings are left off the wire entirely, while an empty string is still written.
      if (struct.deptName != null) {
        oprot.writeFieldBegin(DEPT_NAME_FIELD_DESC);
        oprot.writeString(struct.deptName);
        oprot.writeFieldEnd();
      }
      if (struct.docName != null) {
        oprot.writeFieldBegin(DOC_NAME_FIELD_DESC);
        oprot.writeString(struct.docName);
        oprot.writeFieldEnd();
      }
      if (struct.patientName != null) {
        oprot.writeFieldBegin(PATIENT_NAME_FIELD_DESC);
        oprot.writeString(struct.patientName);
        oprot.writeFieldEnd();
      }
      // Primitives are written only when their bit is set. An unset field is left off the wire
      // even if it holds a nonzero value.
      if (struct.isSetRegId()) {
        oprot.writeFieldBegin(REG_ID_FIELD_DESC);
        oprot.writeI64(struct.regId);
        oprot.writeFieldEnd();
      }
      if (struct.regDate != null) {
        oprot.writeFieldBegin(REG_DATE_FIELD_DESC);
        oprot.writeString(struct.regDate);
        oprot.writeFieldEnd();
      }
      if (struct.hisRegId != null) {
        oprot.writeFieldBegin(HIS_REG_ID_FIELD_DESC);
        oprot.writeString(struct.hisRegId);
        oprot.writeFieldEnd();
      }
      if (struct.isSetIsNeedPay()) {
        oprot.writeFieldBegin(IS_NEED_PAY_FIELD_DESC);
        oprot.writeI32(struct.isNeedPay);
        oprot.writeFieldEnd();
      }
      if (struct.isSetIsDiabetes()) {
        oprot.writeFieldBegin(IS_DIABETES_FIELD_DESC);
        oprot.writeI32(struct.isDiabetes);
        oprot.writeFieldEnd();
      }
      if (struct.isSetInsCode()) {
        oprot.writeFieldBegin(INS_CODE_FIELD_DESC);
        oprot.writeI32(struct.insCode);
        oprot.writeFieldEnd();
      }
      if (struct.isSetVisitType()) {
        oprot.writeFieldBegin(VISIT_TYPE_FIELD_DESC);
        oprot.writeI32(struct.visitType);
        oprot.writeFieldEnd();
      }
      if (struct.isSetChannelType()) {
        oprot.writeFieldBegin(CHANNEL_TYPE_FIELD_DESC);
        oprot.writeI32(struct.channelType);
        oprot.writeFieldEnd();
      }
      // The STOP marker tells the reader's loop that the struct has ended.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class AppointmentDtoTupleSchemeFactory implements SchemeFactory {
    /**
     * Returns a new tuple scheme on each call, mirroring the standard factory.
     */
    public AppointmentDtoTupleScheme getScheme() {
      return new AppointmentDtoTupleScheme();
    }
  }

  /**
   * Writes no field ids or types, only a presence mask and values in fixed order, so both sides
   * must share this exact field list. Both methods cast to TTupleProtocol, so any other protocol
   * type throws ClassCastException.
   */
  private static class AppointmentDtoTupleScheme extends TupleScheme<AppointmentDto> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, AppointmentDto struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit i marks the field with wire id i + 1. With deptName and regId set, bits 0 and 3 are on
      // and every other bit is off.
      BitSet optionals = new BitSet();
      if (struct.isSetDeptName()) {
        optionals.set(0);
      }
      if (struct.isSetDocName()) {
        optionals.set(1);
      }
      if (struct.isSetPatientName()) {
        optionals.set(2);
      }
      if (struct.isSetRegId()) {
        optionals.set(3);
      }
      if (struct.isSetRegDate()) {
        optionals.set(4);
      }
      if (struct.isSetHisRegId()) {
        optionals.set(5);
      }
      if (struct.isSetIsNeedPay()) {
        optionals.set(6);
      }
      if (struct.isSetIsDiabetes()) {
        optionals.set(7);
      }
      if (struct.isSetInsCode()) {
        optionals.set(8);
      }
      if (struct.isSetVisitType()) {
        optionals.set(9);
      }
      if (struct.isSetChannelType()) {
        optionals.set(10);
      }
      // Writes exactly 11 bits, one per field, and the reader consumes the same width.
      oprot.writeBitSet(optionals, 11);
      // Values follow in the same order as the mask bits. The reader consumes them strictly in
      // this order, so reordering either side misaligns every later value.
      if (struct.isSetDeptName()) {
        oprot.writeString(struct.deptName);
      }
      if (struct.isSetDocName()) {
        oprot.writeString(struct.docName);
      }
      if (struct.isSetPatientName()) {
        oprot.writeString(struct.patientName);
      }
      if (struct.isSetRegId()) {
        oprot.writeI64(struct.regId);
      }
      if (struct.isSetRegDate()) {
        oprot.writeString(struct.regDate);
      }
      if (struct.isSetHisRegId()) {
        oprot.writeString(struct.hisRegId);
      }
      if (struct.isSetIsNeedPay()) {
        oprot.writeI32(struct.isNeedPay);
      }
      if (struct.isSetIsDiabetes()) {
        oprot.writeI32(struct.isDiabetes);
      }
      if (struct.isSetInsCode()) {
        oprot.writeI32(struct.insCode);
      }
      if (struct.isSetVisitType()) {
        oprot.writeI32(struct.visitType);
      }
      if (struct.isSetChannelType()) {
        oprot.writeI32(struct.channelType);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, AppointmentDto struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the 11-bit mask, then reads only the flagged values, in id order. Unflagged fields
      // keep whatever the target struct already held.
      BitSet incoming = iprot.readBitSet(11);
      if (incoming.get(0)) {
        struct.deptName = iprot.readString();
        struct.setDeptNameIsSet(true);
      }
      if (incoming.get(1)) {
        struct.docName = iprot.readString();
        struct.setDocNameIsSet(true);
      }
      if (incoming.get(2)) {
        struct.patientName = iprot.readString();
        struct.setPatientNameIsSet(true);
      }
      if (incoming.get(3)) {
        // Unlike the string branches, this bit assignment is what makes the decoded regId count as
        // present.
        struct.regId = iprot.readI64();
        struct.setRegIdIsSet(true);
      }
      if (incoming.get(4)) {
        struct.regDate = iprot.readString();
        struct.setRegDateIsSet(true);
      }
      if (incoming.get(5)) {
        struct.hisRegId = iprot.readString();
        struct.setHisRegIdIsSet(true);
      }
      if (incoming.get(6)) {
        struct.isNeedPay = iprot.readI32();
        struct.setIsNeedPayIsSet(true);
      }
      if (incoming.get(7)) {
        struct.isDiabetes = iprot.readI32();
        struct.setIsDiabetesIsSet(true);
      }
      if (incoming.get(8)) {
        struct.insCode = iprot.readI32();
        struct.setInsCodeIsSet(true);
      }
      if (incoming.get(9)) {
        struct.visitType = iprot.readI32();
        struct.setVisitTypeIsSet(true);
      }
      if (incoming.get(10)) {
        // Last of the eleven slots. After this the reader has consumed everything the tuple writer
        // emitted for this struct.
        struct.channelType = iprot.readI32();
        struct.setChannelTypeIsSet(true);
      }
    }
  }

}
