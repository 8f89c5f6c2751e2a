/*
 * Mutable holder of eight string fields; Lombok generates accessors, equality and toString.
 */
package com.sytedex.sinopac.smsgw.model;

import lombok.Data;

@Data
public class ReceiveForm {

    String Channel;
    String MsgType;
    String dstaddr;
    String SenderID;
    String DepID;
    String DestName;
    String smbody;
    String ObjectID;
}
