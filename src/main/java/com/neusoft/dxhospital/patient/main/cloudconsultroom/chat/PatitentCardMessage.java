/*
 * Setters fill four string fields. encode writes them into a JSON object under the same key names
 * and returns its UTF-8 bytes, which the chat library sends under the message tag.
 */
package com.neusoft.dxhospital.patient.main.cloudconsultroom.chat;

import com.telralor.logic.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Chat message carrying the patient's card: card number, name, age and gender, sent as JSON.
 */
@MessageTag("NX:PatientCardMsg")
public class PatitentCardMessage extends MessageContent {
    private String cardNo;
    private String patientName;
    private String patientAge;
    private String patientGender;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Android's JSONObject.put removes a key whose value is null, so unset fields are left
            // out of the JSON instead of being written as null.
            json.put("cardNo", cardNo).put("patientName", patientName).put("patientAge", patientAge)
                    .put("patientGender", patientGender);
        } catch (JSONException e) {
            // On a JSON error the failure is logged, and the fields put up to that point are still
            // encoded.
            LogUtils.getLog().e("PatitentCardMessage", "encode", e);
        }
        // A fixed UTF-8 charset keeps non-ASCII names intact whatever the device's default charset
        // is.
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }
}
