/*
 * Describes the dr_record table for MyBatis Dynamic SQL. A nested AliasableSqlTable subclass
 * declares each column with its SQL name and JDBC type. The columns of one shared instance are
 * re-exported as static fields, so statements can name columns directly, for example through a
 * static import.
 */
package com.sytedex.sinopac.smsgw.mapper;

import java.sql.JDBCType;
import java.time.LocalDateTime;

import org.mybatis.dynamic.sql.AliasableSqlTable;
import org.mybatis.dynamic.sql.SqlColumn;

public final class DrRecordDynamicSqlSupport {
    /**
     * A single shared table instance; every static column below is the same object as the matching
     * field of this instance.
     */
    public static final DrRecord drRecord = new DrRecord();

    /**
     * Database Column dr_id, VARCHAR.
     */
    public static final SqlColumn<String> drId = drRecord.drId;

    /**
     * Database Column vendor, VARCHAR.
     */
    public static final SqlColumn<String> vendor = drRecord.vendor;

    /**
     * Database Column msg_id, VARCHAR.
     */
    public static final SqlColumn<String> msgId = drRecord.msgId;

    /**
     * Database Column status, VARCHAR.
     */
    public static final SqlColumn<String> status = drRecord.status;

    /**
     * Database Column update_time, VARCHAR.
     */
    public static final SqlColumn<String> updateTime = drRecord.updateTime;

    /**
     * Database Column section_cnt, INTEGER.
     */
    public static final SqlColumn<Integer> sectionCnt = drRecord.sectionCnt;

    /**
     * Database Column sendcellno, VARCHAR.
     */
    public static final SqlColumn<String> sendcellno = drRecord.sendcellno;

    /**
     * Database Column gwrecvat, VARCHAR.
     */
    public static final SqlColumn<String> gwrecvat = drRecord.gwrecvat;

    /**
     * Database Column acceptat, VARCHAR.
     */
    public static final SqlColumn<String> acceptat = drRecord.acceptat;

    /**
     * Database Column sendat, VARCHAR.
     */
    public static final SqlColumn<String> sendat = drRecord.sendat;

    /**
     * Database Column created_at, TIMESTAMP.
     */
    public static final SqlColumn<LocalDateTime> createdAt = drRecord.createdAt;

    /**
     * Each field pairs a Java property with its SQL column name and JDBC type, which are used when
     * the library renders statements and binds parameters.
     */
    public static final class DrRecord extends AliasableSqlTable<DrRecord> {
        public final SqlColumn<String> drId = column("dr_id", JDBCType.VARCHAR);

        public final SqlColumn<String> vendor = column("vendor", JDBCType.VARCHAR);

        public final SqlColumn<String> msgId = column("msg_id", JDBCType.VARCHAR);

        /**
         * Written with double quotes, so generated SQL uses it as a delimited identifier, which
         * standard SQL matches case-sensitively.
         */
        public final SqlColumn<String> status = column("\"status\"", JDBCType.VARCHAR);

        /**
         * Stored as VARCHAR rather than a timestamp type, unlike created_at, so its values pass
         * through as plain strings.
         */
        public final SqlColumn<String> updateTime = column("update_time", JDBCType.VARCHAR);

        public final SqlColumn<Integer> sectionCnt = column("section_cnt", JDBCType.INTEGER);

        public final SqlColumn<String> sendcellno = column("sendcellno", JDBCType.VARCHAR);

        public final SqlColumn<String> gwrecvat = column("gwrecvat", JDBCType.VARCHAR);

        public final SqlColumn<String> acceptat = column("acceptat", JDBCType.VARCHAR);

        public final SqlColumn<String> sendat = column("sendat", JDBCType.VARCHAR);

        public final SqlColumn<LocalDateTime> createdAt = column("created_at", JDBCType.TIMESTAMP);

        public DrRecord() {
            // Passes the table name and a DrRecord::new supplier, which the aliasable base class
            // uses to create new table instances when an alias is applied.
            super("dr_record", DrRecord::new);
        }
    }
}
