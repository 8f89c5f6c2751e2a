/*
 * One delivery report: a row of dr_record, and the item GeneralReceiveRestController queues for
 * GeneralDrJob to send.
 */
package com.sytedex.sinopac.smsgw.entity;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class DrRecord {

    private String drId;
    private String vendor;
    private String msgId;
    private String status;
    private String updateTime;
    private Integer sectionCnt;
    private String sendcellno;
    private String gwrecvat;
    private String acceptat;
    private String sendat;
    private LocalDateTime createdAt;
}
