/*
 * SmsRecordMapper and DrRecordMapper against PostgreSQL with schema.sql: every column, the quoted
 * "status" column and the boolean source_is_bank included, round-trips.
 */
package com.sytedex.sinopac.smsgw;

import static org.assertj.core.api.Assertions.assertThat;

import com.sytedex.sinopac.smsgw.entity.DrRecord;
import com.sytedex.sinopac.smsgw.entity.SmsRecord;
import com.sytedex.sinopac.smsgw.mapper.DrRecordDynamicSqlSupport;
import com.sytedex.sinopac.smsgw.mapper.DrRecordMapper;
import com.sytedex.sinopac.smsgw.mapper.SmsRecordDynamicSqlSupport;
import com.sytedex.sinopac.smsgw.mapper.SmsRecordMapper;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import org.junit.jupiter.api.Test;
import org.mybatis.dynamic.sql.SqlBuilder;
import org.springframework.beans.factory.annotation.Autowired;

class MapperTest extends PostgresApplicationTest {

    @Autowired
    SmsRecordMapper smsRecordMapper;

    @Autowired
    DrRecordMapper drRecordMapper;

    /**
     * PostgreSQL timestamps keep microseconds. Without the truncation, the nanoseconds from now()
     * would be lost on storing, and the round-trip equality checks would fail.
     */
    final LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.MICROS);

    @Test
    void smsRecordRoundTrips() {
        SmsRecord row = new SmsRecord();
        row.setMsgId("map:1");
        row.setGateway("gw");
        row.setChannel("C");
        row.setMsgType("SMS");
        row.setSenderId("S");
        row.setDepId("D");
        // Non-ASCII name and body text check that characters survive the trip to the database and
        // back.
        row.setDestName("王小明");
        row.setSmbody("你好 hello");
        row.setObjectId("O");
        row.setCreatedAt(now);
        row.setAparty("A");
        row.setSourceIsBank(false);

        assertThat(smsRecordMapper.insert(row)).isEqualTo(1);
        // hasValue compares with @Data equals, so every column, createdAt included, must read back
        // unchanged.
        assertThat(smsRecordMapper.selectByPrimaryKey("map:1")).hasValue(row);

        // Only the key and one field are set. The next read expects every other column to stay as
        // first inserted, which shows the selective update skips null fields.
        SmsRecord change = new SmsRecord();
        change.setMsgId("map:1");
        change.setSourceIsBank(true);
        assertThat(smsRecordMapper.updateByPrimaryKeySelective(change)).isEqualTo(1);
        row.setSourceIsBank(true);
        assertThat(smsRecordMapper.selectByPrimaryKey("map:1")).hasValue(row);

        // Counts rows with gateway "gw". The application tests store gw1 and gw2, so exactly one
        // is expected here.
        assertThat(smsRecordMapper.count(c -> c.where(SmsRecordDynamicSqlSupport.gateway,
                SqlBuilder.isEqualTo("gw")))).isEqualTo(1);
        assertThat(smsRecordMapper.deleteByPrimaryKey("map:1")).isEqualTo(1);
        assertThat(smsRecordMapper.selectByPrimaryKey("map:1")).isEmpty();
    }

    @Test
    void drRecordRoundTrips() {
        DrRecord row = new DrRecord();
        row.setDrId("map:dr1");
        row.setVendor("gw");
        row.setMsgId("map:1");
        row.setStatus("0");
        // The time fields are 14-digit strings, stored and compared as text.
        row.setUpdateTime("20240101000000");
        row.setSectionCnt(3);
        row.setSendcellno("0912345678");
        row.setGwrecvat("20240101000001");
        row.setAcceptat("20240101000002");
        row.setSendat("20240101000003");
        row.setCreatedAt(now);

        assertThat(drRecordMapper.insert(row)).isEqualTo(1);
        assertThat(drRecordMapper.selectByPrimaryKey("map:dr1")).hasValue(row);

        DrRecord change = new DrRecord();
        change.setDrId("map:dr1");
        // Status is one of the fields the header notes as a quoted column, so this selective
        // update and the count below exercise that quoting.
        change.setStatus("7");
        assertThat(drRecordMapper.updateByPrimaryKeySelective(change)).isEqualTo(1);
        row.setStatus("7");
        assertThat(drRecordMapper.selectByPrimaryKey("map:dr1")).hasValue(row);

        // Exactly one row may have status 7, so no other test may leave such a row behind.
        assertThat(drRecordMapper.count(c -> c.where(DrRecordDynamicSqlSupport.status,
                SqlBuilder.isEqualTo("7")))).isEqualTo(1);
        assertThat(drRecordMapper.deleteByPrimaryKey("map:dr1")).isEqualTo(1);
        assertThat(drRecordMapper.selectByPrimaryKey("map:dr1")).isEmpty();
    }
}
