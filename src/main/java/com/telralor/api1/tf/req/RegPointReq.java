/*
 * Holds a registration request record of twenty-five numbered fields and converts it to and from
 * Thrift protocols. The record has one nested ReqHeader, nineteen strings, and five numeric fields
 * marked optional. A reference field counts as set when it is non-null, while each numeric field
 * counts as set when its bit in __isset_bitfield is on. read and write pick a scheme object by the
 * protocol's scheme class: the standard scheme writes id-tagged fields and skips ids or types it
 * does not expect, and the tuple scheme writes a 25-bit presence mask followed by bare values in
 * id order. Java serialization is routed through the compact protocol, and equals, hashCode and
 * compareTo all walk the fields in id order, treating an unset field as different from any set
 * value.
 */
package com.telralor.api1.tf.req;

import com.telralor.api1.tf.base.ReqHeader;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
public class RegPointReq implements TBase<RegPointReq, RegPointReq._Fields>, Serializable, Cloneable, Comparable<RegPointReq> {
    // Struct descriptor passed to writeStructBegin by the standard scheme; the tuple scheme writes
    // no struct header at all.
    private static final TStruct STRUCT_DESC = new TStruct("RegPointReq");

    // Each descriptor pairs a wire name, a type code and a numeric id. The standard scheme writes
    // the id and type in front of each value and matches incoming fields by id, so changing an id
    // here or in the read switch breaks exchange with peers that still use the old number; for
    // example pointId always travels as id 2 with type STRING.
    private static final TField HEADER_FIELD_DESC = new TField("header", TType.STRUCT, (short)1);
    private static final TField POINT_ID_FIELD_DESC = new TField("pointId", TType.STRING, (short)2);
    private static final TField POINT_NAME_FIELD_DESC = new TField("pointName", TType.STRING, (short)3);
    private static final TField POINT_DATE_FIELD_DESC = new TField("pointDate", TType.STRING, (short)4);
    private static final TField REG_LEVEL_ID_FIELD_DESC = new TField("regLevelId", TType.STRING, (short)5);
    private static final TField REG_LEVEL_NAME_FIELD_DESC = new TField("regLevelName", TType.STRING, (short)6);
    // patientId, deptId and drId are tagged I64; on read, a field with one of these ids but any
    // other type code is skipped rather than converted.
    private static final TField PATIENT_ID_FIELD_DESC = new TField("patientId", TType.I64, (short)7);
    private static final TField DEPT_ID_FIELD_DESC = new TField("deptId", TType.I64, (short)8);
    private static final TField DR_ID_FIELD_DESC = new TField("drId", TType.I64, (short)9);
    private static final TField VISIT_TIME_FIELD_DESC = new TField("visitTime", TType.STRING, (short)10);
    // regType and hospitalId are tagged I32 and, like the I64 fields above, are written only when
    // their isset bit is on.
    private static final TField REG_TYPE_FIELD_DESC = new TField("regType", TType.I32, (short)11);
    private static final TField HOSPITAL_ID_FIELD_DESC = new TField("hospitalId", TType.I32, (short)12);
    private static final TField HIS_DOCTOR_ID_FIELD_DESC = new TField("hisDoctorId", TType.STRING, (short)13);
    private static final TField HIS_DEPARTMENT_ID_FIELD_DESC = new TField("hisDepartmentId", TType.STRING, (short)14);
    private static final TField MED_INS_TYPE_FIELD_DESC = new TField("medInsType", TType.STRING, (short)15);
    private static final TField SPECIAL_DEPT_TYPE_FIELD_DESC = new TField("specialDeptType", TType.STRING, (short)16);
    private static final TField IS_DIABETES_FIELD_DESC = new TField("isDiabetes", TType.STRING, (short)17);
    private static final TField INS_CODE_FIELD_DESC = new TField("insCode", TType.STRING, (short)18);
    private static final TField VISIT_TYPE_FIELD_DESC = new TField("visitType", TType.STRING, (short)19);
    private static final TField CHANNEL_TYPE_FIELD_DESC = new TField("channelType", TType.STRING, (short)20);
    private static final TField CHANNEL_TYPE_EX_FIELD_DESC = new TField("channelTypeEx", TType.STRING, (short)21);
    private static final TField INS_CODE_NAME_FIELD_DESC = new TField("insCodeName", TType.STRING, (short)22);
    private static final TField VISIT_TYPE_NAME_FIELD_DESC = new TField("visitTypeName", TType.STRING, (short)23);
    private static final TField BASE_CHECK_TYPE_FIELD_DESC = new TField("baseCheckType", TType.STRING, (short)24);
    private static final TField BASE_CHECK_TYPE_NAME_FIELD_DESC = new TField("baseCheckTypeName", TType.STRING, (short)25);

    // Maps a scheme class to the factory that builds the matching reader/writer. read and write
    // look up the protocol's getScheme() result here, so only protocols reporting StandardScheme
    // or TupleScheme are handled by this class.
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        // Standard scheme: self-describing field headers, used by protocols such as binary and
        // compact.
        schemes.put(StandardScheme.class, new RegPointReqStandardSchemeFactory());
        // Tuple scheme: presence bitmap plus bare values, chosen when the protocol is a
        // TTupleProtocol.
        schemes.put(TupleScheme.class, new RegPointReqTupleSchemeFactory());
    }

    // Nested header struct; null means unset. It is deep-copied by the copy constructor and
    // validated before every standard-scheme write and after every standard-scheme read.
    public ReqHeader header;
    // Each String field uses null as its only "unset" marker, so an empty string counts as set and
    // is written to the wire.
    public String pointId;
    public String pointName;
    public String pointDate;
    public String regLevelId;
    public String regLevelName;
    // Primitive long defaults to 0, so presence cannot be read from the value; it lives in bit 0
    // of __isset_bitfield, and a 0 with the bit clear is neither written nor compared.
    public long patientId; // optional
    // Presence tracked by bit 1 of __isset_bitfield.
    public long deptId; // optional
    // Presence tracked by bit 2 of __isset_bitfield.
    public long drId; // optional
    // String field placed between the numeric fields in id order (id 10); it follows the
    // null-means-unset rule like the other strings.
    public String visitTime;
    // Presence tracked by bit 3 of __isset_bitfield; a value of 0 counts as set once setRegType
    // has been called.
    public int regType; // optional
    // Presence tracked by bit 4 of __isset_bitfield.
    public int hospitalId; // optional
    public String hisDoctorId;
    public String hisDepartmentId;
    public String medInsType;
    public String specialDeptType;
    public String isDiabetes;
    public String insCode;
    public String visitType;
    public String channelType;
    public String channelTypeEx;
    public String insCodeName;
    public String visitTypeName;
    public String baseCheckType;
    public String baseCheckTypeName;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
        HEADER((short)1, "header"),
        POINT_ID((short)2, "pointId"),
        POINT_NAME((short)3, "pointName"),
        POINT_DATE((short)4, "pointDate"),
        REG_LEVEL_ID((short)5, "regLevelId"),
        REG_LEVEL_NAME((short)6, "regLevelName"),
        PATIENT_ID((short)7, "patientId"),
        DEPT_ID((short)8, "deptId"),
        DR_ID((short)9, "drId"),
        VISIT_TIME((short)10, "visitTime"),
        REG_TYPE((short)11, "regType"),
        HOSPITAL_ID((short)12, "hospitalId"),
        HIS_DOCTOR_ID((short)13, "hisDoctorId"),
        HIS_DEPARTMENT_ID((short)14, "hisDepartmentId"),
        MED_INS_TYPE((short)15, "medInsType"),
        SPECIAL_DEPT_TYPE((short)16, "specialDeptType"),
        IS_DIABETES((short)17, "isDiabetes"),
        INS_CODE((short)18, "insCode"),
        VISIT_TYPE((short)19, "visitType"),
        CHANNEL_TYPE((short)20, "channelType"),
        CHANNEL_TYPE_EX((short)21, "channelTypeEx"),
        INS_CODE_NAME((short)22, "insCodeName"),
        VISIT_TYPE_NAME((short)23, "visitTypeName"),
        BASE_CHECK_TYPE((short)24, "baseCheckType"),
        BASE_CHECK_TYPE_NAME((short)25, "baseCheckTypeName");

        /**
         * Name-to-constant index, filled once when the enum class initializes; lookups are exact
         * and case-sensitive.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // Runs after all constants exist, adding each under its wire name such as "pointId".
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, or null if its not found.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Maps a wire id to its constant with a direct switch, returning null for any id
            // outside 1 to 25 such as 0 or 26. The standard read scheme does not call this; it
            // switches on the raw id itself.
            switch(fieldId) {
                case 1: // HEADER
                    return HEADER;
                case 2: // POINT_ID
                    return POINT_ID;
                case 3: // POINT_NAME
                    return POINT_NAME;
                case 4: // POINT_DATE
                    return POINT_DATE;
                case 5: // REG_LEVEL_ID
                    return REG_LEVEL_ID;
                case 6: // REG_LEVEL_NAME
                    return REG_LEVEL_NAME;
                case 7: // PATIENT_ID
                    return PATIENT_ID;
                case 8: // DEPT_ID
                    return DEPT_ID;
                case 9: // DR_ID
                    return DR_ID;
                case 10: // VISIT_TIME
                    return VISIT_TIME;
                case 11: // REG_TYPE
                    return REG_TYPE;
                case 12: // HOSPITAL_ID
                    return HOSPITAL_ID;
                case 13: // HIS_DOCTOR_ID
                    return HIS_DOCTOR_ID;
                case 14: // HIS_DEPARTMENT_ID
                    return HIS_DEPARTMENT_ID;
                case 15: // MED_INS_TYPE
                    return MED_INS_TYPE;
                case 16: // SPECIAL_DEPT_TYPE
                    return SPECIAL_DEPT_TYPE;
                case 17: // IS_DIABETES
                    return IS_DIABETES;
                case 18: // INS_CODE
                    return INS_CODE;
                case 19: // VISIT_TYPE
                    return VISIT_TYPE;
                case 20: // CHANNEL_TYPE
                    return CHANNEL_TYPE;
                case 21: // CHANNEL_TYPE_EX
                    return CHANNEL_TYPE_EX;
                case 22: // INS_CODE_NAME
                    return INS_CODE_NAME;
                case 23: // VISIT_TYPE_NAME
                    return VISIT_TYPE_NAME;
                case 24: // BASE_CHECK_TYPE
                    return BASE_CHECK_TYPE;
                case 25: // BASE_CHECK_TYPE_NAME
                    return BASE_CHECK_TYPE_NAME;
                // Unknown ids yield null rather than an exception, so callers such as fieldForId
                // must handle a null result.
                default:
                    return null;
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, throwing an exception if it is not found.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            // Wraps findByThriftId; for example an id of 30 produces an IllegalArgumentException
            // with the message "Field 30 doesn't exist!".
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return fields;
        }

        /**
         * Find the _Fields constant that matches name, or null if its not found.
         */
        public static _Fields findByName(String name) {
            // Returns null for any name not registered, for example "PointId" with a capital P,
            // and also for a null name.
            return byName.get(name);
        }

        /**
         * Wire id stored as short because Thrift field ids are 16-bit; getThriftFieldId returns it
         * unchanged.
         */
        private final short _thriftId;
        private final String _fieldName;

        /**
         * Called once per constant above, so each constant's id and name are fixed for the life of
         * the program.
         */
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
    private static final int __PATIENTID_ISSET_ID = 0;
    private static final int __DEPTID_ISSET_ID = 1;
    private static final int __DRID_ISSET_ID = 2;
    private static final int __REGTYPE_ISSET_ID = 3;
    private static final int __HOSPITALID_ISSET_ID = 4;
    // Holds the five presence bits for the numeric fields, at positions 0 through 4. For example,
    // with patientId and regType set the byte holds bits 0 and 3, that is the value 9; a byte has
    // room for eight such flags.
    private byte __isset_bitfield = 0;
    // Lists the five fields whose metadata below is marked OPTIONAL, matching the fields tracked
    // in __isset_bitfield.
    private static final _Fields optionals[] = {_Fields.PATIENT_ID,_Fields.DEPT_ID,_Fields.DR_ID,_Fields.REG_TYPE,_Fields.HOSPITAL_ID};
    // Public, read-only metadata for every field, keyed by _Fields and built once in the static
    // block below.
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
        // EnumMap keeps entries in enum declaration order, so iterating metaDataMap visits fields
        // by ascending id.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // DEFAULT requirement: the field is written when non-null but its absence is not rejected,
        // since validate checks no field presence here.
        tmpMap.put(_Fields.HEADER, new FieldMetaData("header", TFieldRequirementType.DEFAULT, 
            new StructMetaData(TType.STRUCT, ReqHeader.class)));
        tmpMap.put(_Fields.POINT_ID, new FieldMetaData("pointId", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.POINT_NAME, new FieldMetaData("pointName", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.POINT_DATE, new FieldMetaData("pointDate", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.REG_LEVEL_ID, new FieldMetaData("regLevelId", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.REG_LEVEL_NAME, new FieldMetaData("regLevelName", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        // OPTIONAL requirement for the five numeric fields, which pairs with their isset bits
        // deciding whether they are written.
        tmpMap.put(_Fields.PATIENT_ID, new FieldMetaData("patientId", TFieldRequirementType.OPTIONAL, 
            new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.DEPT_ID, new FieldMetaData("deptId", TFieldRequirementType.OPTIONAL, 
            new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.DR_ID, new FieldMetaData("drId", TFieldRequirementType.OPTIONAL, 
            new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.VISIT_TIME, new FieldMetaData("visitTime", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.REG_TYPE, new FieldMetaData("regType", TFieldRequirementType.OPTIONAL, 
            new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.HOSPITAL_ID, new FieldMetaData("hospitalId", TFieldRequirementType.OPTIONAL, 
            new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.HIS_DOCTOR_ID, new FieldMetaData("hisDoctorId", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.HIS_DEPARTMENT_ID, new FieldMetaData("hisDepartmentId", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.MED_INS_TYPE, new FieldMetaData("medInsType", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.SPECIAL_DEPT_TYPE, new FieldMetaData("specialDeptType", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.IS_DIABETES, new FieldMetaData("isDiabetes", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.INS_CODE, new FieldMetaData("insCode", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.VISIT_TYPE, new FieldMetaData("visitType", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.CHANNEL_TYPE, new FieldMetaData("channelType", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.CHANNEL_TYPE_EX, new FieldMetaData("channelTypeEx", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.INS_CODE_NAME, new FieldMetaData("insCodeName", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.VISIT_TYPE_NAME, new FieldMetaData("visitTypeName", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.BASE_CHECK_TYPE, new FieldMetaData("baseCheckType", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.BASE_CHECK_TYPE_NAME, new FieldMetaData("baseCheckTypeName", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        // Wrapped as unmodifiable so callers of the public metaDataMap cannot add, remove or
        // replace entries.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map under this class in Thrift's global metadata registry so generic code
        // can find it by class.
        FieldMetaData.addStructMetaDataMap(RegPointReq.class, metaDataMap);
    }

    // Leaves every reference null, every number 0 and every isset bit clear, so isSet reports
    // false for all 25 fields.
    public RegPointReq() {
    }

    // Takes only the twenty reference fields; the five numeric fields stay unset and must be
    // supplied through their setters. For example, a request built here and then given
    // setPatientId(5) writes patientId while deptId, drId, regType and hospitalId are omitted.
    public RegPointReq(
      ReqHeader header,
      String pointId,
      String pointName,
      String pointDate,
      String regLevelId,
      String regLevelName,
      String visitTime,
      String hisDoctorId,
      String hisDepartmentId,
      String medInsType,
      String specialDeptType,
      String isDiabetes,
      String insCode,
      String visitType,
      String channelType,
      String channelTypeEx,
      String insCodeName,
      String visitTypeName,
      String baseCheckType,
      String baseCheckTypeName)
    {
        this();
        this.header = header;
        this.pointId = pointId;
        this.pointName = pointName;
        this.pointDate = pointDate;
        this.regLevelId = regLevelId;
        this.regLevelName = regLevelName;
        this.visitTime = visitTime;
        this.hisDoctorId = hisDoctorId;
        this.hisDepartmentId = hisDepartmentId;
        this.medInsType = medInsType;
        this.specialDeptType = specialDeptType;
        this.isDiabetes = isDiabetes;
        this.insCode = insCode;
        this.visitType = visitType;
        this.channelType = channelType;
        this.channelTypeEx = channelTypeEx;
        this.insCodeName = insCodeName;
        this.visitTypeName = visitTypeName;
        this.baseCheckType = baseCheckType;
        this.baseCheckTypeName = baseCheckTypeName;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public RegPointReq(RegPointReq other) {
        // Copies the presence bits first so the five numeric fields keep their set state exactly
        // as in other. Strings are immutable and can be shared, but the header is rebuilt so the
        // copy does not share a mutable nested struct.
        __isset_bitfield = other.__isset_bitfield;
        if (other.isSetHeader()) {
            // Builds a separate ReqHeader from the source header, so later edits to one object's
            // header do not show up in the other.
            this.header = new ReqHeader(other.header);
        }
        if (other.isSetPointId()) {
            this.pointId = other.pointId;
        }
        if (other.isSetPointName()) {
            this.pointName = other.pointName;
        }
        if (other.isSetPointDate()) {
            this.pointDate = other.pointDate;
        }
        if (other.isSetRegLevelId()) {
            this.regLevelId = other.regLevelId;
        }
        if (other.isSetRegLevelName()) {
            this.regLevelName = other.regLevelName;
        }
        // Numeric values are copied unconditionally because the already-copied bits, not the
        // values, decide whether they count as set.
        this.patientId = other.patientId;
        this.deptId = other.deptId;
        this.drId = other.drId;
        if (other.isSetVisitTime()) {
            this.visitTime = other.visitTime;
        }
        this.regType = other.regType;
        this.hospitalId = other.hospitalId;
        if (other.isSetHisDoctorId()) {
            this.hisDoctorId = other.hisDoctorId;
        }
        if (other.isSetHisDepartmentId()) {
            this.hisDepartmentId = other.hisDepartmentId;
        }
        if (other.isSetMedInsType()) {
            this.medInsType = other.medInsType;
        }
        if (other.isSetSpecialDeptType()) {
            this.specialDeptType = other.specialDeptType;
        }
        if (other.isSetIsDiabetes()) {
            this.isDiabetes = other.isDiabetes;
        }
        if (other.isSetInsCode()) {
            this.insCode = other.insCode;
        }
        if (other.isSetVisitType()) {
            this.visitType = other.visitType;
        }
        if (other.isSetChannelType()) {
            this.channelType = other.channelType;
        }
        if (other.isSetChannelTypeEx()) {
            this.channelTypeEx = other.channelTypeEx;
        }
        if (other.isSetInsCodeName()) {
            this.insCodeName = other.insCodeName;
        }
        if (other.isSetVisitTypeName()) {
            this.visitTypeName = other.visitTypeName;
        }
        if (other.isSetBaseCheckType()) {
            this.baseCheckType = other.baseCheckType;
        }
        if (other.isSetBaseCheckTypeName()) {
            this.baseCheckTypeName = other.baseCheckTypeName;
        }
    }

    // Returns a new object through the copy constructor; the original is left unchanged.
    public RegPointReq deepCopy() {
        return new RegPointReq(this);
    }

    @Override
    public void clear() {
        // Resets every field to its unset state: references become null, and each numeric field
        // has its bit cleared and its value zeroed, so getPatientId returns 0 after clear rather
        // than a stale value.
        this.header = null;
        this.pointId = null;
        this.pointName = null;
        this.pointDate = null;
        this.regLevelId = null;
        this.regLevelName = null;
        setPatientIdIsSet(false);
        this.patientId = 0L;
        setDeptIdIsSet(false);
        this.deptId = 0L;
        setDrIdIsSet(false);
        this.drId = 0L;
        this.visitTime = null;
        setRegTypeIsSet(false);
        this.regType = 0;
        setHospitalIdIsSet(false);
        this.hospitalId = 0;
        this.hisDoctorId = null;
        this.hisDepartmentId = null;
        this.medInsType = null;
        this.specialDeptType = null;
        this.isDiabetes = null;
        this.insCode = null;
        this.visitType = null;
        this.channelType = null;
        this.channelTypeEx = null;
        this.insCodeName = null;
        this.visitTypeName = null;
        this.baseCheckType = null;
        this.baseCheckTypeName = null;
    }

    // Returns the stored reference itself, so changes made to it through the caller are visible in
    // this request.
    public ReqHeader getHeader() {
        return this.header;
    }

    // Stores the reference as given and returns this for chaining; passing null has the same
    // effect as unsetHeader.
    public RegPointReq setHeader(ReqHeader header) {
        this.header = header;
        return this;
    }

    public void unsetHeader() {
        this.header = null;
    }

    /** Returns true if field header is set (has been assigned a value) and false otherwise */
    public boolean isSetHeader() {
        return this.header != null;
    }

    // Only false has an effect: presence of a reference field is its non-null value, so true
    // cannot make a null header count as set.
    public void setHeaderIsSet(boolean value) {
        if (!value) {
            this.header = null;
        }
    }

    public String getPointId() {
        return this.pointId;
    }

    // Chained setter; null leaves pointId unset and it will be omitted from the wire.
    public RegPointReq setPointId(String pointId) {
        this.pointId = pointId;
        return this;
    }

    public void unsetPointId() {
        this.pointId = null;
    }

    /** Returns true if field pointId is set (has been assigned a value) and false otherwise */
    public boolean isSetPointId() {
        return this.pointId != null;
    }

    // As with setHeaderIsSet, true does nothing here; callers must assign a non-null string to
    // mark pointId set.
    public void setPointIdIsSet(boolean value) {
        if (!value) {
            this.pointId = null;
        }
    }

    public String getPointName() {
        return this.pointName;
    }

    public RegPointReq setPointName(String pointName) {
        this.pointName = pointName;
        return this;
    }

    public void unsetPointName() {
        this.pointName = null;
    }

    /** Returns true if field pointName is set (has been assigned a value) and false otherwise */
    public boolean isSetPointName() {
        return this.pointName != null;
    }

    public void setPointNameIsSet(boolean value) {
        if (!value) {
            this.pointName = null;
        }
    }

    public String getPointDate() {
        return this.pointDate;
    }

    public RegPointReq setPointDate(String pointDate) {
        this.pointDate = pointDate;
        return this;
    }

    public void unsetPointDate() {
        this.pointDate = null;
    }

    /** Returns true if field pointDate is set (has been assigned a value) and false otherwise */
    public boolean isSetPointDate() {
        return this.pointDate != null;
    }

    public void setPointDateIsSet(boolean value) {
        if (!value) {
            this.pointDate = null;
        }
    }

    public String getRegLevelId() {
        return this.regLevelId;
    }

    public RegPointReq setRegLevelId(String regLevelId) {
        this.regLevelId = regLevelId;
        return this;
    }

    public void unsetRegLevelId() {
        this.regLevelId = null;
    }

    /** Returns true if field regLevelId is set (has been assigned a value) and false otherwise */
    public boolean isSetRegLevelId() {
        return this.regLevelId != null;
    }

    public void setRegLevelIdIsSet(boolean value) {
        if (!value) {
            this.regLevelId = null;
        }
    }

    public String getRegLevelName() {
        return this.regLevelName;
    }

    public RegPointReq setRegLevelName(String regLevelName) {
        this.regLevelName = regLevelName;
        return this;
    }

    public void unsetRegLevelName() {
        this.regLevelName = null;
    }

    /** Returns true if field regLevelName is set (has been assigned a value) and false otherwise */
    public boolean isSetRegLevelName() {
        return this.regLevelName != null;
    }

    public void setRegLevelNameIsSet(boolean value) {
        if (!value) {
            this.regLevelName = null;
        }
    }

    public long getPatientId() {
        return this.patientId;
    }

    // Stores the value and then turns on bit 0, so even setPatientId(0) marks the field set and 0
    // is written to the wire.
    public RegPointReq setPatientId(long patientId) {
        this.patientId = patientId;
        setPatientIdIsSet(true);
        return this;
    }

    // Clears bit 0 only; the stored value stays. After setPatientId(42) and then unsetPatientId,
    // getPatientId still returns 42, but isSetPatientId is false and no writer emits it.
    public void unsetPatientId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PATIENTID_ISSET_ID);
    }

    /** Returns true if field patientId is set (has been assigned a value) and false otherwise */
    public boolean isSetPatientId() {
        // Tests bit __PATIENTID_ISSET_ID of the byte; this bit is the only presence signal for
        // patientId.
        return EncodingUtils.testBit(__isset_bitfield, __PATIENTID_ISSET_ID);
    }

    public void setPatientIdIsSet(boolean value) {
        // Sets or clears bit 0 according to value without touching the stored number; read schemes
        // call this with true right after assigning the field.
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PATIENTID_ISSET_ID, value);
    }

    public long getDeptId() {
        return this.deptId;
    }

    // Same pattern as setPatientId, using bit 1.
    public RegPointReq setDeptId(long deptId) {
        this.deptId = deptId;
        setDeptIdIsSet(true);
        return this;
    }

    // Clears bit 1 and leaves deptId's stored value in place.
    public void unsetDeptId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __DEPTID_ISSET_ID);
    }

    /** Returns true if field deptId is set (has been assigned a value) and false otherwise */
    public boolean isSetDeptId() {
        return EncodingUtils.testBit(__isset_bitfield, __DEPTID_ISSET_ID);
    }

    public void setDeptIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __DEPTID_ISSET_ID, value);
    }

    public long getDrId() {
        return this.drId;
    }

    // Same pattern as setPatientId, using bit 2.
    public RegPointReq setDrId(long drId) {
        this.drId = drId;
        setDrIdIsSet(true);
        return this;
    }

    public void unsetDrId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __DRID_ISSET_ID);
    }

    /** Returns true if field drId is set (has been assigned a value) and false otherwise */
    public boolean isSetDrId() {
        return EncodingUtils.testBit(__isset_bitfield, __DRID_ISSET_ID);
    }

    public void setDrIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __DRID_ISSET_ID, value);
    }

    public String getVisitTime() {
        return this.visitTime;
    }

    // Chained setter; the visit time is kept as a plain string and is not parsed or checked here.
    public RegPointReq setVisitTime(String visitTime) {
        this.visitTime = visitTime;
        return this;
    }

    public void unsetVisitTime() {
        this.visitTime = null;
    }

    /** Returns true if field visitTime is set (has been assigned a value) and false otherwise */
    public boolean isSetVisitTime() {
        return this.visitTime != null;
    }

    public void setVisitTimeIsSet(boolean value) {
        if (!value) {
            this.visitTime = null;
        }
    }

    public int getRegType() {
        return this.regType;
    }

    // Stores the int and turns on bit 3, so 0 counts as a set value.
    public RegPointReq setRegType(int regType) {
        this.regType = regType;
        setRegTypeIsSet(true);
        return this;
    }

    // Clears bit 3 only; getRegType keeps returning the last stored number.
    public void unsetRegType() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __REGTYPE_ISSET_ID);
    }

    /** Returns true if field regType is set (has been assigned a value) and false otherwise */
    public boolean isSetRegType() {
        return EncodingUtils.testBit(__isset_bitfield, __REGTYPE_ISSET_ID);
    }

    public void setRegTypeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __REGTYPE_ISSET_ID, value);
    }

    public int getHospitalId() {
        return this.hospitalId;
    }

    // Stores the int and turns on bit 4.
    public RegPointReq setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
        setHospitalIdIsSet(true);
        return this;
    }

    public void unsetHospitalId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __HOSPITALID_ISSET_ID);
    }

    /** Returns true if field hospitalId is set (has been assigned a value) and false otherwise */
    public boolean isSetHospitalId() {
        return EncodingUtils.testBit(__isset_bitfield, __HOSPITALID_ISSET_ID);
    }

    public void setHospitalIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __HOSPITALID_ISSET_ID, value);
    }

    public String getHisDoctorId() {
        return this.hisDoctorId;
    }

    // Chained setter for a string id; presence follows the null-means-unset rule, and the string
    // is not checked here.
    public RegPointReq setHisDoctorId(String hisDoctorId) {
        this.hisDoctorId = hisDoctorId;
        return this;
    }

    public void unsetHisDoctorId() {
        this.hisDoctorId = null;
    }

    /** Returns true if field hisDoctorId is set (has been assigned a value) and false otherwise */
    public boolean isSetHisDoctorId() {
        return this.hisDoctorId != null;
    }

    public void setHisDoctorIdIsSet(boolean value) {
        if (!value) {
            this.hisDoctorId = null;
        }
    }

    public String getHisDepartmentId() {
        return this.hisDepartmentId;
    }

    public RegPointReq setHisDepartmentId(String hisDepartmentId) {
        this.hisDepartmentId = hisDepartmentId;
        return this;
    }

    public void unsetHisDepartmentId() {
        this.hisDepartmentId = null;
    }

    /** Returns true if field hisDepartmentId is set (has been assigned a value) and false otherwise */
    public boolean isSetHisDepartmentId() {
        return this.hisDepartmentId != null;
    }

    public void setHisDepartmentIdIsSet(boolean value) {
        if (!value) {
            this.hisDepartmentId = null;
        }
    }

    public String getMedInsType() {
        return this.medInsType;
    }

    public RegPointReq setMedInsType(String medInsType) {
        this.medInsType = medInsType;
        return this;
    }

    public void unsetMedInsType() {
        this.medInsType = null;
    }

    /** Returns true if field medInsType is set (has been assigned a value) and false otherwise */
    public boolean isSetMedInsType() {
        return this.medInsType != null;
    }

    public void setMedInsTypeIsSet(boolean value) {
        if (!value) {
            this.medInsType = null;
        }
    }

    public String getSpecialDeptType() {
        return this.specialDeptType;
    }

    public RegPointReq setSpecialDeptType(String specialDeptType) {
        this.specialDeptType = specialDeptType;
        return this;
    }

    public void unsetSpecialDeptType() {
        this.specialDeptType = null;
    }

    /** Returns true if field specialDeptType is set (has been assigned a value) and false otherwise */
    public boolean isSetSpecialDeptType() {
        return this.specialDeptType != null;
    }

    public void setSpecialDeptTypeIsSet(boolean value) {
        if (!value) {
            this.specialDeptType = null;
        }
    }

    // Returns the raw string as stored; this field is a String, not a boolean, and no conversion
    // happens here.
    public String getIsDiabetes() {
        return this.isDiabetes;
    }

    // Stores any string, including an empty one, which then counts as set.
    public RegPointReq setIsDiabetes(String isDiabetes) {
        this.isDiabetes = isDiabetes;
        return this;
    }

    public void unsetIsDiabetes() {
        this.isDiabetes = null;
    }

    /** Returns true if field isDiabetes is set (has been assigned a value) and false otherwise */
    public boolean isSetIsDiabetes() {
        return this.isDiabetes != null;
    }

    public void setIsDiabetesIsSet(boolean value) {
        if (!value) {
            this.isDiabetes = null;
        }
    }

    public String getInsCode() {
        return this.insCode;
    }

    public RegPointReq setInsCode(String insCode) {
        this.insCode = insCode;
        return this;
    }

    public void unsetInsCode() {
        this.insCode = null;
    }

    /** Returns true if field insCode is set (has been assigned a value) and false otherwise */
    public boolean isSetInsCode() {
        return this.insCode != null;
    }

    public void setInsCodeIsSet(boolean value) {
        if (!value) {
            this.insCode = null;
        }
    }

    public String getVisitType() {
        return this.visitType;
    }

    public RegPointReq setVisitType(String visitType) {
        this.visitType = visitType;
        return this;
    }

    public void unsetVisitType() {
        this.visitType = null;
    }

    /** Returns true if field visitType is set (has been assigned a value) and false otherwise */
    public boolean isSetVisitType() {
        return this.visitType != null;
    }

    public void setVisitTypeIsSet(boolean value) {
        if (!value) {
            this.visitType = null;
        }
    }

    public String getChannelType() {
        return this.channelType;
    }

    public RegPointReq setChannelType(String channelType) {
        this.channelType = channelType;
        return this;
    }

    public void unsetChannelType() {
        this.channelType = null;
    }

    /** Returns true if field channelType is set (has been assigned a value) and false otherwise */
    public boolean isSetChannelType() {
        return this.channelType != null;
    }

    public void setChannelTypeIsSet(boolean value) {
        if (!value) {
            this.channelType = null;
        }
    }

    public String getChannelTypeEx() {
        return this.channelTypeEx;
    }

    public RegPointReq setChannelTypeEx(String channelTypeEx) {
        this.channelTypeEx = channelTypeEx;
        return this;
    }

    public void unsetChannelTypeEx() {
        this.channelTypeEx = null;
    }

    /** Returns true if field channelTypeEx is set (has been assigned a value) and false otherwise */
    public boolean isSetChannelTypeEx() {
        return this.channelTypeEx != null;
    }

    public void setChannelTypeExIsSet(boolean value) {
        if (!value) {
            this.channelTypeEx = null;
        }
    }

    public String getInsCodeName() {
        return this.insCodeName;
    }

    public RegPointReq setInsCodeName(String insCodeName) {
        this.insCodeName = insCodeName;
        return this;
    }

    public void unsetInsCodeName() {
        this.insCodeName = null;
    }

    /** Returns true if field insCodeName is set (has been assigned a value) and false otherwise */
    public boolean isSetInsCodeName() {
        return this.insCodeName != null;
    }

    public void setInsCodeNameIsSet(boolean value) {
        if (!value) {
            this.insCodeName = null;
        }
    }

    public String getVisitTypeName() {
        return this.visitTypeName;
    }

    public RegPointReq setVisitTypeName(String visitTypeName) {
        this.visitTypeName = visitTypeName;
        return this;
    }

    public void unsetVisitTypeName() {
        this.visitTypeName = null;
    }

    /** Returns true if field visitTypeName is set (has been assigned a value) and false otherwise */
    public boolean isSetVisitTypeName() {
        return this.visitTypeName != null;
    }

    public void setVisitTypeNameIsSet(boolean value) {
        if (!value) {
            this.visitTypeName = null;
        }
    }

    public String getBaseCheckType() {
        return this.baseCheckType;
    }

    public RegPointReq setBaseCheckType(String baseCheckType) {
        this.baseCheckType = baseCheckType;
        return this;
    }

    public void unsetBaseCheckType() {
        this.baseCheckType = null;
    }

    /** Returns true if field baseCheckType is set (has been assigned a value) and false otherwise */
    public boolean isSetBaseCheckType() {
        return this.baseCheckType != null;
    }

    public void setBaseCheckTypeIsSet(boolean value) {
        if (!value) {
            this.baseCheckType = null;
        }
    }

    public String getBaseCheckTypeName() {
        return this.baseCheckTypeName;
    }

    public RegPointReq setBaseCheckTypeName(String baseCheckTypeName) {
        this.baseCheckTypeName = baseCheckTypeName;
        return this;
    }

    public void unsetBaseCheckTypeName() {
        this.baseCheckTypeName = null;
    }

    /** Returns true if field baseCheckTypeName is set (has been assigned a value) and false otherwise */
    public boolean isSetBaseCheckTypeName() {
        return this.baseCheckTypeName != null;
    }

    public void setBaseCheckTypeNameIsSet(boolean value) {
        if (!value) {
            this.baseCheckTypeName = null;
        }
    }

    // Generic setter addressed by enum constant. A null value unsets the field; otherwise the
    // value is cast to the field's Java type, so a wrong type throws ClassCastException, and a
    // null field makes the switch throw NullPointerException.
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
        case HEADER:
            if (value == null) {
                unsetHeader();
            } else {
                // Cast to ReqHeader; the object is stored as is, not copied.
                setHeader((ReqHeader)value);
            }
            break;

        case POINT_ID:
            if (value == null) {
                unsetPointId();
            } else {
                setPointId((String)value);
            }
            break;

        case POINT_NAME:
            if (value == null) {
                unsetPointName();
            } else {
                setPointName((String)value);
            }
            break;

        case POINT_DATE:
            if (value == null) {
                unsetPointDate();
            } else {
                setPointDate((String)value);
            }
            break;

        case REG_LEVEL_ID:
            if (value == null) {
                unsetRegLevelId();
            } else {
                setRegLevelId((String)value);
            }
            break;

        case REG_LEVEL_NAME:
            if (value == null) {
                unsetRegLevelName();
            } else {
                setRegLevelName((String)value);
            }
            break;

        case PATIENT_ID:
            if (value == null) {
                unsetPatientId();
            } else {
                // Cast to Long and unboxed, so passing an Integer such as 7 for PATIENT_ID throws
                // ClassCastException instead of widening.
                setPatientId((Long)value);
            }
            break;

        case DEPT_ID:
            if (value == null) {
                unsetDeptId();
            } else {
                setDeptId((Long)value);
            }
            break;

        case DR_ID:
            if (value == null) {
                unsetDrId();
            } else {
                setDrId((Long)value);
            }
            break;

        case VISIT_TIME:
            if (value == null) {
                unsetVisitTime();
            } else {
                setVisitTime((String)value);
            }
            break;

        case REG_TYPE:
            if (value == null) {
                unsetRegType();
            } else {
                // Cast to Integer and unboxed; a Long value here throws ClassCastException.
                setRegType((Integer)value);
            }
            break;

        case HOSPITAL_ID:
            if (value == null) {
                unsetHospitalId();
            } else {
                setHospitalId((Integer)value);
            }
            break;

        case HIS_DOCTOR_ID:
            if (value == null) {
                unsetHisDoctorId();
            } else {
                setHisDoctorId((String)value);
            }
            break;

        case HIS_DEPARTMENT_ID:
            if (value == null) {
                unsetHisDepartmentId();
            } else {
                setHisDepartmentId((String)value);
            }
            break;

        case MED_INS_TYPE:
            if (value == null) {
                unsetMedInsType();
            } else {
                setMedInsType((String)value);
            }
            break;

        case SPECIAL_DEPT_TYPE:
            if (value == null) {
                unsetSpecialDeptType();
            } else {
                setSpecialDeptType((String)value);
            }
            break;

        case IS_DIABETES:
            if (value == null) {
                unsetIsDiabetes();
            } else {
                setIsDiabetes((String)value);
            }
            break;

        case INS_CODE:
            if (value == null) {
                unsetInsCode();
            } else {
                setInsCode((String)value);
            }
            break;

        case VISIT_TYPE:
            if (value == null) {
                unsetVisitType();
            } else {
                setVisitType((String)value);
            }
            break;

        case CHANNEL_TYPE:
            if (value == null) {
                unsetChannelType();
            } else {
                setChannelType((String)value);
            }
            break;

        case CHANNEL_TYPE_EX:
            if (value == null) {
                unsetChannelTypeEx();
            } else {
                setChannelTypeEx((String)value);
            }
            break;

        case INS_CODE_NAME:
            if (value == null) {
                unsetInsCodeName();
            } else {
                setInsCodeName((String)value);
            }
            break;

        case VISIT_TYPE_NAME:
            if (value == null) {
                unsetVisitTypeName();
            } else {
                setVisitTypeName((String)value);
            }
            break;

        case BASE_CHECK_TYPE:
            if (value == null) {
                unsetBaseCheckType();
            } else {
                setBaseCheckType((String)value);
            }
            break;

        case BASE_CHECK_TYPE_NAME:
            if (value == null) {
                unsetBaseCheckTypeName();
            } else {
                setBaseCheckTypeName((String)value);
            }
            break;

        }
    }

    // Generic getter addressed by enum constant. Numeric fields are boxed and returned even when
    // unset, for example Long 0 for a fresh object, so callers must consult isSet to tell unset
    // from zero.
    public Object getFieldValue(_Fields field) {
        switch (field) {
        case HEADER:
            return getHeader();

        case POINT_ID:
            return getPointId();

        case POINT_NAME:
            return getPointName();

        case POINT_DATE:
            return getPointDate();

        case REG_LEVEL_ID:
            return getRegLevelId();

        case REG_LEVEL_NAME:
            return getRegLevelName();

        case PATIENT_ID:
            // Boxing through Long.valueOf; the returned object is a snapshot, and changing it does
            // not affect this request.
            return Long.valueOf(getPatientId());

        case DEPT_ID:
            return Long.valueOf(getDeptId());

        case DR_ID:
            return Long.valueOf(getDrId());

        case VISIT_TIME:
            return getVisitTime();

        case REG_TYPE:
            return Integer.valueOf(getRegType());

        case HOSPITAL_ID:
            return Integer.valueOf(getHospitalId());

        case HIS_DOCTOR_ID:
            return getHisDoctorId();

        case HIS_DEPARTMENT_ID:
            return getHisDepartmentId();

        case MED_INS_TYPE:
            return getMedInsType();

        case SPECIAL_DEPT_TYPE:
            return getSpecialDeptType();

        case IS_DIABETES:
            return getIsDiabetes();

        case INS_CODE:
            return getInsCode();

        case VISIT_TYPE:
            return getVisitType();

        case CHANNEL_TYPE:
            return getChannelType();

        case CHANNEL_TYPE_EX:
            return getChannelTypeEx();

        case INS_CODE_NAME:
            return getInsCodeName();

        case VISIT_TYPE_NAME:
            return getVisitTypeName();

        case BASE_CHECK_TYPE:
            return getBaseCheckType();

        case BASE_CHECK_TYPE_NAME:
            return getBaseCheckTypeName();

        }
        // Reached only if a _Fields constant has no case above.
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
        // A null field is rejected with IllegalArgumentException before the switch, unlike
        // getFieldValue and setFieldValue, where the switch itself throws NullPointerException.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
        case HEADER:
            return isSetHeader();
        case POINT_ID:
            return isSetPointId();
        case POINT_NAME:
            return isSetPointName();
        case POINT_DATE:
            return isSetPointDate();
        case REG_LEVEL_ID:
            return isSetRegLevelId();
        case REG_LEVEL_NAME:
            return isSetRegLevelName();
        case PATIENT_ID:
            return isSetPatientId();
        case DEPT_ID:
            return isSetDeptId();
        case DR_ID:
            return isSetDrId();
        case VISIT_TIME:
            return isSetVisitTime();
        case REG_TYPE:
            return isSetRegType();
        case HOSPITAL_ID:
            return isSetHospitalId();
        case HIS_DOCTOR_ID:
            return isSetHisDoctorId();
        case HIS_DEPARTMENT_ID:
            return isSetHisDepartmentId();
        case MED_INS_TYPE:
            return isSetMedInsType();
        case SPECIAL_DEPT_TYPE:
            return isSetSpecialDeptType();
        case IS_DIABETES:
            return isSetIsDiabetes();
        case INS_CODE:
            return isSetInsCode();
        case VISIT_TYPE:
            return isSetVisitType();
        case CHANNEL_TYPE:
            return isSetChannelType();
        case CHANNEL_TYPE_EX:
            return isSetChannelTypeEx();
        case INS_CODE_NAME:
            return isSetInsCodeName();
        case VISIT_TYPE_NAME:
            return isSetVisitTypeName();
        case BASE_CHECK_TYPE:
            return isSetBaseCheckType();
        case BASE_CHECK_TYPE_NAME:
            return isSetBaseCheckTypeName();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        // Null and objects of other types are unequal; RegPointReq arguments go to the typed
        // overload below.
        if (that == null)
            return false;
        if (that instanceof RegPointReq)
            return this.equals((RegPointReq)that);
        return false;
    }

    // Compares field by field in id order. For each field, if either side has it set then both
    // must have it set with equal values, and two unset fields count as equal whatever their
    // stored numbers. For example, patientId set to 0 on one side and unset on the other makes the
    // objects unequal.
    public boolean equals(RegPointReq that) {
        if (that == null)
            return false;

        // The "true &&" prefix does not change the result; presence comes entirely from
        // isSetHeader.
        boolean this_present_header = true && this.isSetHeader();
        boolean that_present_header = true && that.isSetHeader();
        if (this_present_header || that_present_header) {
            if (!(this_present_header && that_present_header))
                return false;
            // Nested headers are compared with ReqHeader.equals.
            if (!this.header.equals(that.header))
                return false;
        }

        boolean this_present_pointId = true && this.isSetPointId();
        boolean that_present_pointId = true && that.isSetPointId();
        if (this_present_pointId || that_present_pointId) {
            if (!(this_present_pointId && that_present_pointId))
                return false;
            // Reached only when both pointIds are non-null, so calling equals on this.pointId
            // cannot hit a null.
            if (!this.pointId.equals(that.pointId))
                return false;
        }

        boolean this_present_pointName = true && this.isSetPointName();
        boolean that_present_pointName = true && that.isSetPointName();
        if (this_present_pointName || that_present_pointName) {
            if (!(this_present_pointName && that_present_pointName))
                return false;
            if (!this.pointName.equals(that.pointName))
                return false;
        }

        boolean this_present_pointDate = true && this.isSetPointDate();
        boolean that_present_pointDate = true && that.isSetPointDate();
        if (this_present_pointDate || that_present_pointDate) {
            if (!(this_present_pointDate && that_present_pointDate))
                return false;
            if (!this.pointDate.equals(that.pointDate))
                return false;
        }

        boolean this_present_regLevelId = true && this.isSetRegLevelId();
        boolean that_present_regLevelId = true && that.isSetRegLevelId();
        if (this_present_regLevelId || that_present_regLevelId) {
            if (!(this_present_regLevelId && that_present_regLevelId))
                return false;
            if (!this.regLevelId.equals(that.regLevelId))
                return false;
        }

        boolean this_present_regLevelName = true && this.isSetRegLevelName();
        boolean that_present_regLevelName = true && that.isSetRegLevelName();
        if (this_present_regLevelName || that_present_regLevelName) {
            if (!(this_present_regLevelName && that_present_regLevelName))
                return false;
            if (!this.regLevelName.equals(that.regLevelName))
                return false;
        }

        boolean this_present_patientId = true && this.isSetPatientId();
        boolean that_present_patientId = true && that.isSetPatientId();
        if (this_present_patientId || that_present_patientId) {
            if (!(this_present_patientId && that_present_patientId))
                return false;
            // Primitive comparison, reached only when both sides have the patientId bit set.
            if (this.patientId != that.patientId)
                return false;
        }

        boolean this_present_deptId = true && this.isSetDeptId();
        boolean that_present_deptId = true && that.isSetDeptId();
        if (this_present_deptId || that_present_deptId) {
            if (!(this_present_deptId && that_present_deptId))
                return false;
            if (this.deptId != that.deptId)
                return false;
        }

        boolean this_present_drId = true && this.isSetDrId();
        boolean that_present_drId = true && that.isSetDrId();
        if (this_present_drId || that_present_drId) {
            if (!(this_present_drId && that_present_drId))
                return false;
            if (this.drId != that.drId)
                return false;
        }

        boolean this_present_visitTime = true && this.isSetVisitTime();
        boolean that_present_visitTime = true && that.isSetVisitTime();
        if (this_present_visitTime || that_present_visitTime) {
            if (!(this_present_visitTime && that_present_visitTime))
                return false;
            if (!this.visitTime.equals(that.visitTime))
                return false;
        }

        boolean this_present_regType = true && this.isSetRegType();
        boolean that_present_regType = true && that.isSetRegType();
        if (this_present_regType || that_present_regType) {
            if (!(this_present_regType && that_present_regType))
                return false;
            // Numeric comparison for regType, done only when both bits are on.
            if (this.regType != that.regType)
                return false;
        }

        boolean this_present_hospitalId = true && this.isSetHospitalId();
        boolean that_present_hospitalId = true && that.isSetHospitalId();
        if (this_present_hospitalId || that_present_hospitalId) {
            if (!(this_present_hospitalId && that_present_hospitalId))
                return false;
            if (this.hospitalId != that.hospitalId)
                return false;
        }

        boolean this_present_hisDoctorId = true && this.isSetHisDoctorId();
        boolean that_present_hisDoctorId = true && that.isSetHisDoctorId();
        if (this_present_hisDoctorId || that_present_hisDoctorId) {
            if (!(this_present_hisDoctorId && that_present_hisDoctorId))
                return false;
            if (!this.hisDoctorId.equals(that.hisDoctorId))
                return false;
        }

        boolean this_present_hisDepartmentId = true && this.isSetHisDepartmentId();
        boolean that_present_hisDepartmentId = true && that.isSetHisDepartmentId();
        if (this_present_hisDepartmentId || that_present_hisDepartmentId) {
            if (!(this_present_hisDepartmentId && that_present_hisDepartmentId))
                return false;
            if (!this.hisDepartmentId.equals(that.hisDepartmentId))
                return false;
        }

        boolean this_present_medInsType = true && this.isSetMedInsType();
        boolean that_present_medInsType = true && that.isSetMedInsType();
        if (this_present_medInsType || that_present_medInsType) {
            if (!(this_present_medInsType && that_present_medInsType))
                return false;
            if (!this.medInsType.equals(that.medInsType))
                return false;
        }

        boolean this_present_specialDeptType = true && this.isSetSpecialDeptType();
        boolean that_present_specialDeptType = true && that.isSetSpecialDeptType();
        if (this_present_specialDeptType || that_present_specialDeptType) {
            if (!(this_present_specialDeptType && that_present_specialDeptType))
                return false;
            if (!this.specialDeptType.equals(that.specialDeptType))
                return false;
        }

        boolean this_present_isDiabetes = true && this.isSetIsDiabetes();
        boolean that_present_isDiabetes = true && that.isSetIsDiabetes();
        if (this_present_isDiabetes || that_present_isDiabetes) {
            if (!(this_present_isDiabetes && that_present_isDiabetes))
                return false;
            if (!this.isDiabetes.equals(that.isDiabetes))
                return false;
        }

        boolean this_present_insCode = true && this.isSetInsCode();
        boolean that_present_insCode = true && that.isSetInsCode();
        if (this_present_insCode || that_present_insCode) {
            if (!(this_present_insCode && that_present_insCode))
                return false;
            if (!this.insCode.equals(that.insCode))
                return false;
        }

        boolean this_present_visitType = true && this.isSetVisitType();
        boolean that_present_visitType = true && that.isSetVisitType();
        if (this_present_visitType || that_present_visitType) {
            if (!(this_present_visitType && that_present_visitType))
                return false;
            if (!this.visitType.equals(that.visitType))
                return false;
        }

        boolean this_present_channelType = true && this.isSetChannelType();
        boolean that_present_channelType = true && that.isSetChannelType();
        if (this_present_channelType || that_present_channelType) {
            if (!(this_present_channelType && that_present_channelType))
                return false;
            if (!this.channelType.equals(that.channelType))
                return false;
        }

        boolean this_present_channelTypeEx = true && this.isSetChannelTypeEx();
        boolean that_present_channelTypeEx = true && that.isSetChannelTypeEx();
        if (this_present_channelTypeEx || that_present_channelTypeEx) {
            if (!(this_present_channelTypeEx && that_present_channelTypeEx))
                return false;
            if (!this.channelTypeEx.equals(that.channelTypeEx))
                return false;
        }

        boolean this_present_insCodeName = true && this.isSetInsCodeName();
        boolean that_present_insCodeName = true && that.isSetInsCodeName();
        if (this_present_insCodeName || that_present_insCodeName) {
            if (!(this_present_insCodeName && that_present_insCodeName))
                return false;
            if (!this.insCodeName.equals(that.insCodeName))
                return false;
        }

        boolean this_present_visitTypeName = true && this.isSetVisitTypeName();
        boolean that_present_visitTypeName = true && that.isSetVisitTypeName();
        if (this_present_visitTypeName || that_present_visitTypeName) {
            if (!(this_present_visitTypeName && that_present_visitTypeName))
                return false;
            if (!this.visitTypeName.equals(that.visitTypeName))
                return false;
        }

        boolean this_present_baseCheckType = true && this.isSetBaseCheckType();
        boolean that_present_baseCheckType = true && that.isSetBaseCheckType();
        if (this_present_baseCheckType || that_present_baseCheckType) {
            if (!(this_present_baseCheckType && that_present_baseCheckType))
                return false;
            if (!this.baseCheckType.equals(that.baseCheckType))
                return false;
        }

        boolean this_present_baseCheckTypeName = true && this.isSetBaseCheckTypeName();
        boolean that_present_baseCheckTypeName = true && that.isSetBaseCheckTypeName();
        if (this_present_baseCheckTypeName || that_present_baseCheckTypeName) {
            if (!(this_present_baseCheckTypeName && that_present_baseCheckTypeName))
                return false;
            if (!this.baseCheckTypeName.equals(that.baseCheckTypeName))
                return false;
        }

        // Every one of the 25 fields matched in both presence and value.
        return true;
    }

    @Override
    public int hashCode() {
        // Builds a list of a presence flag per field, followed by the value when present, and
        // hashes it. An unset field contributes only false and not its stored number, which keeps
        // the hash consistent with equals, where unset fields are equal whatever their values.
        List<Object> list = new ArrayList<Object>();

        boolean present_header = true && (isSetHeader());
        // Boolean flag first so an unset field and a set field hash differently even when the
        // other fields agree.
        list.add(present_header);
        if (present_header)
            list.add(header);

        boolean present_pointId = true && (isSetPointId());
        list.add(present_pointId);
        if (present_pointId)
            list.add(pointId);

        boolean present_pointName = true && (isSetPointName());
        list.add(present_pointName);
        if (present_pointName)
            list.add(pointName);

        boolean present_pointDate = true && (isSetPointDate());
        list.add(present_pointDate);
        if (present_pointDate)
            list.add(pointDate);

        boolean present_regLevelId = true && (isSetRegLevelId());
        list.add(present_regLevelId);
        if (present_regLevelId)
            list.add(regLevelId);

        boolean present_regLevelName = true && (isSetRegLevelName());
        list.add(present_regLevelName);
        if (present_regLevelName)
            list.add(regLevelName);

        boolean present_patientId = true && (isSetPatientId());
        list.add(present_patientId);
        // Autoboxed to Long, whose hash folds the high and low 32 bits together.
        if (present_patientId)
            list.add(patientId);

        boolean present_deptId = true && (isSetDeptId());
        list.add(present_deptId);
        if (present_deptId)
            list.add(deptId);

        boolean present_drId = true && (isSetDrId());
        list.add(present_drId);
        if (present_drId)
            list.add(drId);

        boolean present_visitTime = true && (isSetVisitTime());
        list.add(present_visitTime);
        if (present_visitTime)
            list.add(visitTime);

        boolean present_regType = true && (isSetRegType());
        list.add(present_regType);
        // Autoboxed to Integer, whose hash is the int value itself.
        if (present_regType)
            list.add(regType);

        boolean present_hospitalId = true && (isSetHospitalId());
        list.add(present_hospitalId);
        if (present_hospitalId)
            list.add(hospitalId);

        boolean present_hisDoctorId = true && (isSetHisDoctorId());
        list.add(present_hisDoctorId);
        if (present_hisDoctorId)
            list.add(hisDoctorId);

        boolean present_hisDepartmentId = true && (isSetHisDepartmentId());
        list.add(present_hisDepartmentId);
        if (present_hisDepartmentId)
            list.add(hisDepartmentId);

        boolean present_medInsType = true && (isSetMedInsType());
        list.add(present_medInsType);
        if (present_medInsType)
            list.add(medInsType);

        boolean present_specialDeptType = true && (isSetSpecialDeptType());
        list.add(present_specialDeptType);
        if (present_specialDeptType)
            list.add(specialDeptType);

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

        boolean present_channelTypeEx = true && (isSetChannelTypeEx());
        list.add(present_channelTypeEx);
        if (present_channelTypeEx)
            list.add(channelTypeEx);

        boolean present_insCodeName = true && (isSetInsCodeName());
        list.add(present_insCodeName);
        if (present_insCodeName)
            list.add(insCodeName);

        boolean present_visitTypeName = true && (isSetVisitTypeName());
        list.add(present_visitTypeName);
        if (present_visitTypeName)
            list.add(visitTypeName);

        boolean present_baseCheckType = true && (isSetBaseCheckType());
        list.add(present_baseCheckType);
        if (present_baseCheckType)
            list.add(baseCheckType);

        boolean present_baseCheckTypeName = true && (isSetBaseCheckTypeName());
        list.add(present_baseCheckTypeName);
        if (present_baseCheckTypeName)
            list.add(baseCheckTypeName);

        // List.hashCode combines elements in order as 31 times the running hash plus each
        // element's hash, so field order affects the result.
        return list.hashCode();
    }

    // Orders requests field by field in id order. For each field, presence is compared first, with
    // false before true, so an unset field sorts ahead of a set one; values are compared only when
    // both are set. A null argument throws NullPointerException at other.getClass().
    @Override
    public int compareTo(RegPointReq other) {
        // With both objects of exactly this class this check passes; different runtime classes are
        // ordered by class name instead.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        // Boolean.compareTo ranks false below true. For example, this.header unset and
        // other.header set gives a negative result, and this request sorts first.
        lastComparison = Boolean.valueOf(isSetHeader()).compareTo(other.isSetHeader());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetHeader()) {
            // Nested header ordering is delegated to TBaseHelper.compareTo.
            lastComparison = TBaseHelper.compareTo(this.header, other.header);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPointId()).compareTo(other.isSetPointId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPointId()) {
            // String values compared through TBaseHelper; reached only when both pointIds are set.
            lastComparison = TBaseHelper.compareTo(this.pointId, other.pointId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPointName()).compareTo(other.isSetPointName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPointName()) {
            lastComparison = TBaseHelper.compareTo(this.pointName, other.pointName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPointDate()).compareTo(other.isSetPointDate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPointDate()) {
            lastComparison = TBaseHelper.compareTo(this.pointDate, other.pointDate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRegLevelId()).compareTo(other.isSetRegLevelId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRegLevelId()) {
            lastComparison = TBaseHelper.compareTo(this.regLevelId, other.regLevelId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRegLevelName()).compareTo(other.isSetRegLevelName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRegLevelName()) {
            lastComparison = TBaseHelper.compareTo(this.regLevelName, other.regLevelName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPatientId()).compareTo(other.isSetPatientId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPatientId()) {
            // Numeric comparison through TBaseHelper, reached only when both patientId bits are
            // on, so stale values behind cleared bits are ignored.
            lastComparison = TBaseHelper.compareTo(this.patientId, other.patientId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDeptId()).compareTo(other.isSetDeptId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDeptId()) {
            lastComparison = TBaseHelper.compareTo(this.deptId, other.deptId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDrId()).compareTo(other.isSetDrId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDrId()) {
            lastComparison = TBaseHelper.compareTo(this.drId, other.drId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetVisitTime()).compareTo(other.isSetVisitTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetVisitTime()) {
            lastComparison = TBaseHelper.compareTo(this.visitTime, other.visitTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRegType()).compareTo(other.isSetRegType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRegType()) {
            lastComparison = TBaseHelper.compareTo(this.regType, other.regType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetHospitalId()).compareTo(other.isSetHospitalId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetHospitalId()) {
            lastComparison = TBaseHelper.compareTo(this.hospitalId, other.hospitalId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetHisDoctorId()).compareTo(other.isSetHisDoctorId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetHisDoctorId()) {
            lastComparison = TBaseHelper.compareTo(this.hisDoctorId, other.hisDoctorId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetHisDepartmentId()).compareTo(other.isSetHisDepartmentId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetHisDepartmentId()) {
            lastComparison = TBaseHelper.compareTo(this.hisDepartmentId, other.hisDepartmentId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMedInsType()).compareTo(other.isSetMedInsType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMedInsType()) {
            lastComparison = TBaseHelper.compareTo(this.medInsType, other.medInsType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSpecialDeptType()).compareTo(other.isSetSpecialDeptType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSpecialDeptType()) {
            lastComparison = TBaseHelper.compareTo(this.specialDeptType, other.specialDeptType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetIsDiabetes()).compareTo(other.isSetIsDiabetes());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIsDiabetes()) {
            lastComparison = TBaseHelper.compareTo(this.isDiabetes, other.isDiabetes);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetInsCode()).compareTo(other.isSetInsCode());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetInsCode()) {
            lastComparison = TBaseHelper.compareTo(this.insCode, other.insCode);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetVisitType()).compareTo(other.isSetVisitType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetVisitType()) {
            lastComparison = TBaseHelper.compareTo(this.visitType, other.visitType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetChannelType()).compareTo(other.isSetChannelType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetChannelType()) {
            lastComparison = TBaseHelper.compareTo(this.channelType, other.channelType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetChannelTypeEx()).compareTo(other.isSetChannelTypeEx());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetChannelTypeEx()) {
            lastComparison = TBaseHelper.compareTo(this.channelTypeEx, other.channelTypeEx);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetInsCodeName()).compareTo(other.isSetInsCodeName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetInsCodeName()) {
            lastComparison = TBaseHelper.compareTo(this.insCodeName, other.insCodeName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetVisitTypeName()).compareTo(other.isSetVisitTypeName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetVisitTypeName()) {
            lastComparison = TBaseHelper.compareTo(this.visitTypeName, other.visitTypeName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetBaseCheckType()).compareTo(other.isSetBaseCheckType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetBaseCheckType()) {
            lastComparison = TBaseHelper.compareTo(this.baseCheckType, other.baseCheckType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetBaseCheckTypeName()).compareTo(other.isSetBaseCheckTypeName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetBaseCheckTypeName()) {
            lastComparison = TBaseHelper.compareTo(this.baseCheckTypeName, other.baseCheckTypeName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Zero only when all 25 fields agree in presence and value, matching equals.
        return 0;
    }

    // Delegates to the enum lookup, so an unknown id returns null.
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    // Creates a scheme object through the registered factory on each call and fills this instance
    // from the protocol. Fields absent from the input are not cleared first, so reading into a
    // reused object keeps their previous values.
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    // Writes through the scheme that matches the protocol; the standard scheme calls validate
    // before emitting anything.
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    // Renders every reference field, printing "null" when it is unset, but includes the five
    // numeric fields only when their bits are on. For example, with only pointId "P1" and
    // patientId 7 set, the output begins "RegPointReq(header:null, pointId:P1," and later contains
    // ", patientId:7".
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("RegPointReq(");
        boolean first = true;

        sb.append("header:");
        if (this.header == null) {
            sb.append("null");
        } else {
            sb.append(this.header);
        }
        // From here on first is always false, so every following entry gets a ", " separator.
        first = false;
        if (!first) sb.append(", ");
        sb.append("pointId:");
        if (this.pointId == null) {
            sb.append("null");
        } else {
            sb.append(this.pointId);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("pointName:");
        if (this.pointName == null) {
            sb.append("null");
        } else {
            sb.append(this.pointName);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("pointDate:");
        if (this.pointDate == null) {
            sb.append("null");
        } else {
            sb.append(this.pointDate);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("regLevelId:");
        if (this.regLevelId == null) {
            sb.append("null");
        } else {
            sb.append(this.regLevelId);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("regLevelName:");
        if (this.regLevelName == null) {
            sb.append("null");
        } else {
            sb.append(this.regLevelName);
        }
        first = false;
        // Optional numeric fields are skipped entirely when unset rather than printed as 0.
        if (isSetPatientId()) {
            if (!first) sb.append(", ");
            sb.append("patientId:");
            sb.append(this.patientId);
            first = false;
        }
        if (isSetDeptId()) {
            if (!first) sb.append(", ");
            sb.append("deptId:");
            sb.append(this.deptId);
            first = false;
        }
        if (isSetDrId()) {
            if (!first) sb.append(", ");
            sb.append("drId:");
            sb.append(this.drId);
            first = false;
        }
        if (!first) sb.append(", ");
        sb.append("visitTime:");
        if (this.visitTime == null) {
            sb.append("null");
        } else {
            sb.append(this.visitTime);
        }
        first = false;
        if (isSetRegType()) {
            if (!first) sb.append(", ");
            sb.append("regType:");
            sb.append(this.regType);
            first = false;
        }
        if (isSetHospitalId()) {
            if (!first) sb.append(", ");
            sb.append("hospitalId:");
            sb.append(this.hospitalId);
            first = false;
        }
        // visitTime is printed unconditionally, using "null" when it is unset, unlike the numeric
        // fields around it.
        if (!first) sb.append(", ");
        sb.append("hisDoctorId:");
        if (this.hisDoctorId == null) {
            sb.append("null");
        } else {
            sb.append(this.hisDoctorId);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("hisDepartmentId:");
        if (this.hisDepartmentId == null) {
            sb.append("null");
        } else {
            sb.append(this.hisDepartmentId);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("medInsType:");
        if (this.medInsType == null) {
            sb.append("null");
        } else {
            sb.append(this.medInsType);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("specialDeptType:");
        if (this.specialDeptType == null) {
            sb.append("null");
        } else {
            sb.append(this.specialDeptType);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("isDiabetes:");
        if (this.isDiabetes == null) {
            sb.append("null");
        } else {
            sb.append(this.isDiabetes);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("insCode:");
        if (this.insCode == null) {
            sb.append("null");
        } else {
            sb.append(this.insCode);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("visitType:");
        if (this.visitType == null) {
            sb.append("null");
        } else {
            sb.append(this.visitType);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("channelType:");
        if (this.channelType == null) {
            sb.append("null");
        } else {
            sb.append(this.channelType);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("channelTypeEx:");
        if (this.channelTypeEx == null) {
            sb.append("null");
        } else {
            sb.append(this.channelTypeEx);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("insCodeName:");
        if (this.insCodeName == null) {
            sb.append("null");
        } else {
            sb.append(this.insCodeName);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("visitTypeName:");
        if (this.visitTypeName == null) {
            sb.append("null");
        } else {
            sb.append(this.visitTypeName);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("baseCheckType:");
        if (this.baseCheckType == null) {
            sb.append("null");
        } else {
            sb.append(this.baseCheckType);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("baseCheckTypeName:");
        if (this.baseCheckTypeName == null) {
            sb.append("null");
        } else {
            sb.append(this.baseCheckTypeName);
        }
        // Closing parenthesis added once after the last field.
        sb.append(")");
        return sb.toString();
    }

    // No field here is required, so validation only recurses into the header when one is present.
    // The standard scheme calls this after reading and before writing; the tuple scheme does not
    // call it.
    public void validate() throws TException {
        // check for sub-struct validity
        if (header != null) {
            header.validate();
        }
    }

    // Java serialization writes the Thrift compact encoding directly onto the object stream
    // instead of serializing fields by reflection. A TException is wrapped in IOException so the
    // method keeps the signature that serialization expects.
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    // Reads back the compact encoding written by writeObject. TCompactProtocol reports the
    // standard scheme, so field ids are matched and unknown ones skipped during this read.
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Java deserialization does not run the default constructor, so the isset bits are reset here.
            __isset_bitfield = 0;
            // Fields are filled through the standard scheme read, which ends by validating the
            // header.
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    // Returns a fresh standard-scheme object on each call; the scheme itself keeps no state
    // between calls.
    private static class RegPointReqStandardSchemeFactory implements SchemeFactory {
        public RegPointReqStandardScheme getScheme() {
            return new RegPointReqStandardScheme();
        }
    }

    // Field-tagged encoding: each value is preceded by its id and type, which lets the reader skip
    // what it does not recognize.
    private static class RegPointReqStandardScheme extends StandardScheme<RegPointReq> {

        /**
         * Reads field headers in a loop until a STOP marker. A known id carrying the expected type
         * is assigned and marked set; an unknown id, or a known id with a different type, is
         * skipped with TProtocolUtil.skip. For example, id 7 arriving as STRING is skipped and
         * patientId keeps its earlier value and bit.
         */
        public void read(TProtocol iprot, RegPointReq struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true)
            {
                schemeField = iprot.readFieldBegin();
                // STOP ends the struct; without this break the loop would try to read past the
                // struct's end.
                if (schemeField.type == TType.STOP) { 
                    break;
                }
                // Switches on the raw wire id rather than the _Fields enum, so ids are matched
                // here without calling findByThriftId.
                switch (schemeField.id) {
                    case 1: // HEADER
                        if (schemeField.type == TType.STRUCT) {
                            // A new ReqHeader is allocated and filled in place, replacing any
                            // header this object already had.
                            struct.header = new ReqHeader();
                            struct.header.read(iprot);
                            // Has no effect, since the header already counts as set by being
                            // non-null.
                            struct.setHeaderIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2: // POINT_ID
                        if (schemeField.type == TType.STRING) {
                            // readString result is stored directly; a repeated id 2 in the same
                            // input would overwrite the earlier value.
                            struct.pointId = iprot.readString();
                            struct.setPointIdIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3: // POINT_NAME
                        if (schemeField.type == TType.STRING) {
                            struct.pointName = iprot.readString();
                            struct.setPointNameIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4: // POINT_DATE
                        if (schemeField.type == TType.STRING) {
                            struct.pointDate = iprot.readString();
                            struct.setPointDateIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5: // REG_LEVEL_ID
                        if (schemeField.type == TType.STRING) {
                            struct.regLevelId = iprot.readString();
                            struct.setRegLevelIdIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6: // REG_LEVEL_NAME
                        if (schemeField.type == TType.STRING) {
                            struct.regLevelName = iprot.readString();
                            struct.setRegLevelNameIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7: // PATIENT_ID
                        if (schemeField.type == TType.I64) {
                            // Reads the 64-bit value and then turns on bit 0; both steps are
                            // needed for patientId to count as set and be written again.
                            struct.patientId = iprot.readI64();
                            struct.setPatientIdIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 8: // DEPT_ID
                        if (schemeField.type == TType.I64) {
                            struct.deptId = iprot.readI64();
                            struct.setDeptIdIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 9: // DR_ID
                        if (schemeField.type == TType.I64) {
                            struct.drId = iprot.readI64();
                            struct.setDrIdIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 10: // VISIT_TIME
                        if (schemeField.type == TType.STRING) {
                            struct.visitTime = iprot.readString();
                            struct.setVisitTimeIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 11: // REG_TYPE
                        if (schemeField.type == TType.I32) {
                            // 32-bit value followed by bit 3, so a received 0 stays
                            // distinguishable from an absent field.
                            struct.regType = iprot.readI32();
                            struct.setRegTypeIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 12: // HOSPITAL_ID
                        if (schemeField.type == TType.I32) {
                            struct.hospitalId = iprot.readI32();
                            struct.setHospitalIdIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 13: // HIS_DOCTOR_ID
                        if (schemeField.type == TType.STRING) {
                            struct.hisDoctorId = iprot.readString();
                            struct.setHisDoctorIdIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 14: // HIS_DEPARTMENT_ID
                        if (schemeField.type == TType.STRING) {
                            struct.hisDepartmentId = iprot.readString();
                            struct.setHisDepartmentIdIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 15: // MED_INS_TYPE
                        if (schemeField.type == TType.STRING) {
                            struct.medInsType = iprot.readString();
                            struct.setMedInsTypeIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 16: // SPECIAL_DEPT_TYPE
                        if (schemeField.type == TType.STRING) {
                            struct.specialDeptType = iprot.readString();
                            struct.setSpecialDeptTypeIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 17: // IS_DIABETES
                        if (schemeField.type == TType.STRING) {
                            struct.isDiabetes = iprot.readString();
                            struct.setIsDiabetesIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 18: // INS_CODE
                        if (schemeField.type == TType.STRING) {
                            struct.insCode = iprot.readString();
                            struct.setInsCodeIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 19: // VISIT_TYPE
                        if (schemeField.type == TType.STRING) {
                            struct.visitType = iprot.readString();
                            struct.setVisitTypeIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 20: // CHANNEL_TYPE
                        if (schemeField.type == TType.STRING) {
                            struct.channelType = iprot.readString();
                            struct.setChannelTypeIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 21: // CHANNEL_TYPE_EX
                        if (schemeField.type == TType.STRING) {
                            struct.channelTypeEx = iprot.readString();
                            struct.setChannelTypeExIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 22: // INS_CODE_NAME
                        if (schemeField.type == TType.STRING) {
                            struct.insCodeName = iprot.readString();
                            struct.setInsCodeNameIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 23: // VISIT_TYPE_NAME
                        if (schemeField.type == TType.STRING) {
                            struct.visitTypeName = iprot.readString();
                            struct.setVisitTypeNameIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 24: // BASE_CHECK_TYPE
                        if (schemeField.type == TType.STRING) {
                            struct.baseCheckType = iprot.readString();
                            struct.setBaseCheckTypeIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 25: // BASE_CHECK_TYPE_NAME
                        if (schemeField.type == TType.STRING) {
                            struct.baseCheckTypeName = iprot.readString();
                            struct.setBaseCheckTypeNameIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // Ids outside 1 to 25 are consumed and discarded, so a peer that sends extra
                    // fields does not break this reader.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Closes each field before the next header is read, as the protocol contract
                // requires.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();

            // Checks the nested header only after every field has been read.
            struct.validate();
        }

        /**
         * Validates first, so a problem in the nested header aborts before any bytes are written.
         * Fields are then emitted in ascending id order: references only when non-null, numeric
         * fields only when their bits are on.
         */
        public void write(TProtocol oprot, RegPointReq struct) throws TException {
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // A null header is left out entirely rather than written as an empty struct.
            if (struct.header != null) {
                oprot.writeFieldBegin(HEADER_FIELD_DESC);
                struct.header.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.pointId != null) {
                oprot.writeFieldBegin(POINT_ID_FIELD_DESC);
                oprot.writeString(struct.pointId);
                oprot.writeFieldEnd();
            }
            if (struct.pointName != null) {
                oprot.writeFieldBegin(POINT_NAME_FIELD_DESC);
                oprot.writeString(struct.pointName);
                oprot.writeFieldEnd();
            }
            if (struct.pointDate != null) {
                oprot.writeFieldBegin(POINT_DATE_FIELD_DESC);
                oprot.writeString(struct.pointDate);
                oprot.writeFieldEnd();
            }
            if (struct.regLevelId != null) {
                oprot.writeFieldBegin(REG_LEVEL_ID_FIELD_DESC);
                oprot.writeString(struct.regLevelId);
                oprot.writeFieldEnd();
            }
            if (struct.regLevelName != null) {
                oprot.writeFieldBegin(REG_LEVEL_NAME_FIELD_DESC);
                oprot.writeString(struct.regLevelName);
                oprot.writeFieldEnd();
            }
            // Presence comes from the bit, not the value, so a set patientId of 0 is still
            // written.
            if (struct.isSetPatientId()) {
                oprot.writeFieldBegin(PATIENT_ID_FIELD_DESC);
                oprot.writeI64(struct.patientId);
                oprot.writeFieldEnd();
            }
            if (struct.isSetDeptId()) {
                oprot.writeFieldBegin(DEPT_ID_FIELD_DESC);
                oprot.writeI64(struct.deptId);
                oprot.writeFieldEnd();
            }
            if (struct.isSetDrId()) {
                oprot.writeFieldBegin(DR_ID_FIELD_DESC);
                oprot.writeI64(struct.drId);
                oprot.writeFieldEnd();
            }
            if (struct.visitTime != null) {
                oprot.writeFieldBegin(VISIT_TIME_FIELD_DESC);
                oprot.writeString(struct.visitTime);
                oprot.writeFieldEnd();
            }
            if (struct.isSetRegType()) {
                oprot.writeFieldBegin(REG_TYPE_FIELD_DESC);
                oprot.writeI32(struct.regType);
                oprot.writeFieldEnd();
            }
            if (struct.isSetHospitalId()) {
                oprot.writeFieldBegin(HOSPITAL_ID_FIELD_DESC);
                oprot.writeI32(struct.hospitalId);
                oprot.writeFieldEnd();
            }
            if (struct.hisDoctorId != null) {
                oprot.writeFieldBegin(HIS_DOCTOR_ID_FIELD_DESC);
                oprot.writeString(struct.hisDoctorId);
                oprot.writeFieldEnd();
            }
            if (struct.hisDepartmentId != null) {
                oprot.writeFieldBegin(HIS_DEPARTMENT_ID_FIELD_DESC);
                oprot.writeString(struct.hisDepartmentId);
                oprot.writeFieldEnd();
            }
            if (struct.medInsType != null) {
                oprot.writeFieldBegin(MED_INS_TYPE_FIELD_DESC);
                oprot.writeString(struct.medInsType);
                oprot.writeFieldEnd();
            }
            if (struct.specialDeptType != null) {
                oprot.writeFieldBegin(SPECIAL_DEPT_TYPE_FIELD_DESC);
                oprot.writeString(struct.specialDeptType);
                oprot.writeFieldEnd();
            }
            if (struct.isDiabetes != null) {
                oprot.writeFieldBegin(IS_DIABETES_FIELD_DESC);
                oprot.writeString(struct.isDiabetes);
                oprot.writeFieldEnd();
            }
            if (struct.insCode != null) {
                oprot.writeFieldBegin(INS_CODE_FIELD_DESC);
                oprot.writeString(struct.insCode);
                oprot.writeFieldEnd();
            }
            if (struct.visitType != null) {
                oprot.writeFieldBegin(VISIT_TYPE_FIELD_DESC);
                oprot.writeString(struct.visitType);
                oprot.writeFieldEnd();
            }
            if (struct.channelType != null) {
                oprot.writeFieldBegin(CHANNEL_TYPE_FIELD_DESC);
                oprot.writeString(struct.channelType);
                oprot.writeFieldEnd();
            }
            if (struct.channelTypeEx != null) {
                oprot.writeFieldBegin(CHANNEL_TYPE_EX_FIELD_DESC);
                oprot.writeString(struct.channelTypeEx);
                oprot.writeFieldEnd();
            }
            if (struct.insCodeName != null) {
                oprot.writeFieldBegin(INS_CODE_NAME_FIELD_DESC);
                oprot.writeString(struct.insCodeName);
                oprot.writeFieldEnd();
            }
            if (struct.visitTypeName != null) {
                oprot.writeFieldBegin(VISIT_TYPE_NAME_FIELD_DESC);
                oprot.writeString(struct.visitTypeName);
                oprot.writeFieldEnd();
            }
            if (struct.baseCheckType != null) {
                oprot.writeFieldBegin(BASE_CHECK_TYPE_FIELD_DESC);
                oprot.writeString(struct.baseCheckType);
                oprot.writeFieldEnd();
            }
            if (struct.baseCheckTypeName != null) {
                oprot.writeFieldBegin(BASE_CHECK_TYPE_NAME_FIELD_DESC);
                oprot.writeString(struct.baseCheckTypeName);
                oprot.writeFieldEnd();
            }
            // The STOP marker is what ends the reader's loop; without it a reader would run on
            // into whatever data follows.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    // Returns a fresh tuple-scheme object on each call.
    private static class RegPointReqTupleSchemeFactory implements SchemeFactory {
        public RegPointReqTupleScheme getScheme() {
            return new RegPointReqTupleScheme();
        }
    }

    // Compact positional encoding with no field ids or types on the wire. Both sides must agree on
    // the same 25 fields in the same order, and an unknown or reordered field cannot be skipped.
    private static class RegPointReqTupleScheme extends TupleScheme<RegPointReq> {

        @Override
        public void write(TProtocol prot, RegPointReq struct) throws TException {
            // Cast to TTupleProtocol for its bit-set methods; this scheme is only selected for
            // protocols that report TupleScheme.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit i marks field id i+1 as present. For example, a request with only header and
            // patientId set produces bits 0 and 6.
            BitSet optionals = new BitSet();
            if (struct.isSetHeader()) {
                optionals.set(0);
            }
            if (struct.isSetPointId()) {
                optionals.set(1);
            }
            if (struct.isSetPointName()) {
                optionals.set(2);
            }
            if (struct.isSetPointDate()) {
                optionals.set(3);
            }
            if (struct.isSetRegLevelId()) {
                optionals.set(4);
            }
            if (struct.isSetRegLevelName()) {
                optionals.set(5);
            }
            if (struct.isSetPatientId()) {
                optionals.set(6);
            }
            if (struct.isSetDeptId()) {
                optionals.set(7);
            }
            if (struct.isSetDrId()) {
                optionals.set(8);
            }
            if (struct.isSetVisitTime()) {
                optionals.set(9);
            }
            if (struct.isSetRegType()) {
                optionals.set(10);
            }
            if (struct.isSetHospitalId()) {
                optionals.set(11);
            }
            if (struct.isSetHisDoctorId()) {
                optionals.set(12);
            }
            if (struct.isSetHisDepartmentId()) {
                optionals.set(13);
            }
            if (struct.isSetMedInsType()) {
                optionals.set(14);
            }
            if (struct.isSetSpecialDeptType()) {
                optionals.set(15);
            }
            if (struct.isSetIsDiabetes()) {
                optionals.set(16);
            }
            if (struct.isSetInsCode()) {
                optionals.set(17);
            }
            if (struct.isSetVisitType()) {
                optionals.set(18);
            }
            if (struct.isSetChannelType()) {
                optionals.set(19);
            }
            if (struct.isSetChannelTypeEx()) {
                optionals.set(20);
            }
            if (struct.isSetInsCodeName()) {
                optionals.set(21);
            }
            if (struct.isSetVisitTypeName()) {
                optionals.set(22);
            }
            if (struct.isSetBaseCheckType()) {
                optionals.set(23);
            }
            if (struct.isSetBaseCheckTypeName()) {
                optionals.set(24);
            }
            // The 25 flags are packed into bytes, taking four bytes; the count must match the
            // readBitSet(25) on the reading side.
            oprot.writeBitSet(optionals, 25);
            // Values follow in the same order as the bits, each written without a header, so the
            // reader depends entirely on the mask to know what comes next.
            if (struct.isSetHeader()) {
                struct.header.write(oprot);
            }
            if (struct.isSetPointId()) {
                oprot.writeString(struct.pointId);
            }
            if (struct.isSetPointName()) {
                oprot.writeString(struct.pointName);
            }
            if (struct.isSetPointDate()) {
                oprot.writeString(struct.pointDate);
            }
            if (struct.isSetRegLevelId()) {
                oprot.writeString(struct.regLevelId);
            }
            if (struct.isSetRegLevelName()) {
                oprot.writeString(struct.regLevelName);
            }
            if (struct.isSetPatientId()) {
                // Eight-byte value written only when bit 6 was set in the mask above.
                oprot.writeI64(struct.patientId);
            }
            if (struct.isSetDeptId()) {
                oprot.writeI64(struct.deptId);
            }
            if (struct.isSetDrId()) {
                oprot.writeI64(struct.drId);
            }
            if (struct.isSetVisitTime()) {
                oprot.writeString(struct.visitTime);
            }
            if (struct.isSetRegType()) {
                oprot.writeI32(struct.regType);
            }
            if (struct.isSetHospitalId()) {
                oprot.writeI32(struct.hospitalId);
            }
            if (struct.isSetHisDoctorId()) {
                oprot.writeString(struct.hisDoctorId);
            }
            if (struct.isSetHisDepartmentId()) {
                oprot.writeString(struct.hisDepartmentId);
            }
            if (struct.isSetMedInsType()) {
                oprot.writeString(struct.medInsType);
            }
            if (struct.isSetSpecialDeptType()) {
                oprot.writeString(struct.specialDeptType);
            }
            if (struct.isSetIsDiabetes()) {
                oprot.writeString(struct.isDiabetes);
            }
            if (struct.isSetInsCode()) {
                oprot.writeString(struct.insCode);
            }
            if (struct.isSetVisitType()) {
                oprot.writeString(struct.visitType);
            }
            if (struct.isSetChannelType()) {
                oprot.writeString(struct.channelType);
            }
            if (struct.isSetChannelTypeEx()) {
                oprot.writeString(struct.channelTypeEx);
            }
            if (struct.isSetInsCodeName()) {
                oprot.writeString(struct.insCodeName);
            }
            if (struct.isSetVisitTypeName()) {
                oprot.writeString(struct.visitTypeName);
            }
            if (struct.isSetBaseCheckType()) {
                oprot.writeString(struct.baseCheckType);
            }
            if (struct.isSetBaseCheckTypeName()) {
                oprot.writeString(struct.baseCheckTypeName);
            }
        }

        /**
         * Reads the 25-bit mask and then, for each set bit in order, reads the matching value and
         * marks the field set. Fields whose bits are clear are left as they were, and validate is
         * not called here.
         */
        @Override
        public void read(TProtocol prot, RegPointReq struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Width must equal the 25 used by write, otherwise the mask and the values after it
            // would be misaligned.
            BitSet incoming = iprot.readBitSet(25);
            if (incoming.get(0)) {
                // A new header is allocated and read through the same tuple protocol, so it is
                // decoded positionally as well.
                struct.header = new ReqHeader();
                struct.header.read(iprot);
                struct.setHeaderIsSet(true);
            }
            if (incoming.get(1)) {
                struct.pointId = iprot.readString();
                struct.setPointIdIsSet(true);
            }
            if (incoming.get(2)) {
                struct.pointName = iprot.readString();
                struct.setPointNameIsSet(true);
            }
            if (incoming.get(3)) {
                struct.pointDate = iprot.readString();
                struct.setPointDateIsSet(true);
            }
            if (incoming.get(4)) {
                struct.regLevelId = iprot.readString();
                struct.setRegLevelIdIsSet(true);
            }
            if (incoming.get(5)) {
                struct.regLevelName = iprot.readString();
                struct.setRegLevelNameIsSet(true);
            }
            if (incoming.get(6)) {
                // Read only when bit 6 is on, matching the write side's order of header, five
                // strings, then the three 64-bit ids.
                struct.patientId = iprot.readI64();
                struct.setPatientIdIsSet(true);
            }
            if (incoming.get(7)) {
                struct.deptId = iprot.readI64();
                struct.setDeptIdIsSet(true);
            }
            if (incoming.get(8)) {
                struct.drId = iprot.readI64();
                struct.setDrIdIsSet(true);
            }
            if (incoming.get(9)) {
                struct.visitTime = iprot.readString();
                struct.setVisitTimeIsSet(true);
            }
            if (incoming.get(10)) {
                // Bit 10 corresponds to field id 11, regType, read as a 32-bit value and marked
                // set.
                struct.regType = iprot.readI32();
                struct.setRegTypeIsSet(true);
            }
            if (incoming.get(11)) {
                struct.hospitalId = iprot.readI32();
                struct.setHospitalIdIsSet(true);
            }
            if (incoming.get(12)) {
                struct.hisDoctorId = iprot.readString();
                struct.setHisDoctorIdIsSet(true);
            }
            if (incoming.get(13)) {
                struct.hisDepartmentId = iprot.readString();
                struct.setHisDepartmentIdIsSet(true);
            }
            if (incoming.get(14)) {
                struct.medInsType = iprot.readString();
                struct.setMedInsTypeIsSet(true);
            }
            if (incoming.get(15)) {
                struct.specialDeptType = iprot.readString();
                struct.setSpecialDeptTypeIsSet(true);
            }
            if (incoming.get(16)) {
                struct.isDiabetes = iprot.readString();
                struct.setIsDiabetesIsSet(true);
            }
            if (incoming.get(17)) {
                struct.insCode = iprot.readString();
                struct.setInsCodeIsSet(true);
            }
            if (incoming.get(18)) {
                struct.visitType = iprot.readString();
                struct.setVisitTypeIsSet(true);
            }
            if (incoming.get(19)) {
                struct.channelType = iprot.readString();
                struct.setChannelTypeIsSet(true);
            }
            if (incoming.get(20)) {
                struct.channelTypeEx = iprot.readString();
                struct.setChannelTypeExIsSet(true);
            }
            if (incoming.get(21)) {
                struct.insCodeName = iprot.readString();
                struct.setInsCodeNameIsSet(true);
            }
            if (incoming.get(22)) {
                struct.visitTypeName = iprot.readString();
                struct.setVisitTypeNameIsSet(true);
            }
            if (incoming.get(23)) {
                struct.baseCheckType = iprot.readString();
                struct.setBaseCheckTypeIsSet(true);
            }
            if (incoming.get(24)) {
                // The last bit, 24, corresponds to field id 25 and ends the tuple payload, since
                // the tuple scheme writes no stop marker.
                struct.baseCheckTypeName = iprot.readString();
                struct.setBaseCheckTypeNameIsSet(true);
            }
        }
    }

}
