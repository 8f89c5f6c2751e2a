/*
 * One received SMS send request: a row of sms_record.
 */
package com.sytedex.sinopac.smsgw.entity;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class SmsRecord {

    private String msgId;
    private String gateway;
    private String channel;
    private String msgType;
    private String senderId;
    private String depId;
    private String destName;
    private String smbody;
    private String objectId;
    private LocalDateTime createdAt;
    private String aparty;
    /**
     * A boxed Boolean, so a partly filled record can leave it null, as MapperTest's selective
     * update does for every field but this one and msgId.
     */
    private Boolean sourceIsBank;
}
