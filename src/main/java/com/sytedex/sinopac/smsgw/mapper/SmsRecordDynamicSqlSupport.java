/*
 * Describes the sms_record table for MyBatis Dynamic SQL. The nested SmsRecord class declares each
 * column with its name, JDBC type and Java type. The outer class holds one shared instance and
 * static shortcuts that are the very same column objects as that instance's fields, so queries can
 * refer to them directly.
 */
package com.sytedex.sinopac.smsgw.mapper;

import java.sql.JDBCType;
import java.time.LocalDateTime;

import org.mybatis.dynamic.sql.AliasableSqlTable;
import org.mybatis.dynamic.sql.SqlColumn;

public final class SmsRecordDynamicSqlSupport {
    /**
     * Shared, unaliased table instance; withAlias on it yields a separate SmsRecord when a query
     * needs an aliased copy.
     */
    public static final SmsRecord smsRecord = new SmsRecord();

    public static final SqlColumn<String> msgId = smsRecord.msgId;

    public static final SqlColumn<String> gateway = smsRecord.gateway;

    public static final SqlColumn<String> channel = smsRecord.channel;

    public static final SqlColumn<String> msgType = smsRecord.msgType;

    public static final SqlColumn<String> senderId = smsRecord.senderId;

    public static final SqlColumn<String> depId = smsRecord.depId;

    public static final SqlColumn<String> destName = smsRecord.destName;

    public static final SqlColumn<String> smbody = smsRecord.smbody;

    public static final SqlColumn<String> objectId = smsRecord.objectId;

    public static final SqlColumn<LocalDateTime> createdAt = smsRecord.createdAt;

    public static final SqlColumn<String> aparty = smsRecord.aparty;

    public static final SqlColumn<Boolean> sourceIsBank = smsRecord.sourceIsBank;

    public static final class SmsRecord extends AliasableSqlTable<SmsRecord> {
        public final SqlColumn<String> msgId = column("msg_id", JDBCType.VARCHAR);

        public final SqlColumn<String> gateway = column("gateway", JDBCType.VARCHAR);

        public final SqlColumn<String> channel = column("channel", JDBCType.VARCHAR);

        public final SqlColumn<String> msgType = column("msg_type", JDBCType.VARCHAR);

        public final SqlColumn<String> senderId = column("sender_id", JDBCType.VARCHAR);

        public final SqlColumn<String> depId = column("dep_id", JDBCType.VARCHAR);

        /**
         * dest_name and smbody are VARCHAR like the other text columns: the PostgreSQL driver
         * implements neither setNString nor getNString, which NVARCHAR would call.
         */
        public final SqlColumn<String> destName = column("dest_name", JDBCType.VARCHAR);

        public final SqlColumn<String> smbody = column("smbody", JDBCType.VARCHAR);

        public final SqlColumn<String> objectId = column("object_id", JDBCType.VARCHAR);

        public final SqlColumn<LocalDateTime> createdAt = column("created_at", JDBCType.TIMESTAMP);

        public final SqlColumn<String> aparty = column("aparty", JDBCType.VARCHAR);

        /**
         * A BIT column read and written as a Java Boolean.
         */
        public final SqlColumn<Boolean> sourceIsBank = column("source_is_bank", JDBCType.BIT);

        /**
         * Passes the table name and a constructor reference; AliasableSqlTable calls the reference
         * to build the copies that withAlias returns.
         */
        public SmsRecord() {
            super("sms_record", SmsRecord::new);
        }
    }
}
