/*
 * Maps rows of the SMS record table to SmsRecord objects and back, using MyBatis Dynamic SQL, with
 * the table and column objects (smsRecord, msgId, gateway and the rest) coming from the static
 * import of SmsRecordDynamicSqlSupport. The default methods build a statement from a completer
 * lambda or a row, render it through MyBatis3Utils, and pass the rendered provider to an executing
 * method. Those executing methods are selectMany and selectOne here, and count, delete, insert,
 * insertMultiple and update from the Common*Mapper interfaces; MyBatis runs them through
 * SqlProviderAdapter. The selectList column list and the SmsRecordResult result map are shared by
 * all select paths, so adding a column means changing selectList, the result map and each insert
 * and update mapping together.
 */
package com.sytedex.sinopac.smsgw.mapper;

import static com.sytedex.sinopac.smsgw.mapper.SmsRecordDynamicSqlSupport.*;
import static org.mybatis.dynamic.sql.SqlBuilder.isEqualTo;

import com.sytedex.sinopac.smsgw.entity.SmsRecord;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.type.JdbcType;
import org.mybatis.dynamic.sql.BasicColumn;
import org.mybatis.dynamic.sql.delete.DeleteDSLCompleter;
import org.mybatis.dynamic.sql.select.CountDSLCompleter;
import org.mybatis.dynamic.sql.select.SelectDSLCompleter;
import org.mybatis.dynamic.sql.select.render.SelectStatementProvider;
import org.mybatis.dynamic.sql.update.UpdateDSL;
import org.mybatis.dynamic.sql.update.UpdateDSLCompleter;
import org.mybatis.dynamic.sql.update.UpdateModel;
import org.mybatis.dynamic.sql.util.SqlProviderAdapter;
import org.mybatis.dynamic.sql.util.mybatis3.CommonCountMapper;
import org.mybatis.dynamic.sql.util.mybatis3.CommonDeleteMapper;
import org.mybatis.dynamic.sql.util.mybatis3.CommonInsertMapper;
import org.mybatis.dynamic.sql.util.mybatis3.CommonUpdateMapper;
import org.mybatis.dynamic.sql.util.mybatis3.MyBatis3Utils;

@Mapper
public interface SmsRecordMapper extends CommonCountMapper, CommonDeleteMapper, CommonInsertMapper<SmsRecord>, CommonUpdateMapper {
    BasicColumn[] selectList = BasicColumn.columnList(msgId, gateway, channel, msgType, senderId, depId, destName, smbody, objectId, createdAt, aparty, sourceIsBank);

    /**
     * Declares the result map under the id SmsRecordResult, which selectOne reuses; msg_id is
     * flagged as the id column and source_is_bank is read as BIT.
     */
    @SelectProvider(type=SqlProviderAdapter.class, method="select")
    @Results(id="SmsRecordResult", value = {
        @Result(column="msg_id", property="msgId", jdbcType=JdbcType.VARCHAR, id=true),
        @Result(column="gateway", property="gateway", jdbcType=JdbcType.VARCHAR),
        @Result(column="channel", property="channel", jdbcType=JdbcType.VARCHAR),
        @Result(column="msg_type", property="msgType", jdbcType=JdbcType.VARCHAR),
        @Result(column="sender_id", property="senderId", jdbcType=JdbcType.VARCHAR),
        @Result(column="dep_id", property="depId", jdbcType=JdbcType.VARCHAR),
        @Result(column="dest_name", property="destName", jdbcType=JdbcType.VARCHAR),
        @Result(column="smbody", property="smbody", jdbcType=JdbcType.VARCHAR),
        @Result(column="object_id", property="objectId", jdbcType=JdbcType.VARCHAR),
            @Result(column="created_at", property = "createdAt", jdbcType = JdbcType.TIMESTAMP),
        @Result(column="aparty", property="aparty", jdbcType=JdbcType.VARCHAR),
        @Result(column="source_is_bank", property="sourceIsBank", jdbcType=JdbcType.BIT)
    })
    List<SmsRecord> selectMany(SelectStatementProvider selectStatement);

    /**
     * Reuses the SmsRecordResult map by id instead of repeating it; MyBatis gives an empty
     * Optional when no row matches and throws if the statement returns more than one row.
     */
    @SelectProvider(type=SqlProviderAdapter.class, method="select")
    @ResultMap("SmsRecordResult")
    Optional<SmsRecord> selectOne(SelectStatementProvider selectStatement);

    /**
     * Builds SELECT COUNT(*) against smsRecord, applies whatever where clause the completer adds,
     * and runs it through the inherited count(SelectStatementProvider); a completer that adds
     * nothing counts the whole table.
     */
    default long count(CountDSLCompleter completer) {
        return MyBatis3Utils.countFrom(this::count, smsRecord, completer);
    }

    /**
     * Renders a DELETE on smsRecord with the completer's where clause and returns the affected row
     * count; a completer with no where clause renders a DELETE over every row.
     */
    default int delete(DeleteDSLCompleter completer) {
        return MyBatis3Utils.deleteFrom(this::delete, smsRecord, completer);
    }

    /**
     * The trailing underscore keeps the parameter apart from the statically imported msgId column;
     * returns 0 when no row has that key.
     */
    default int deleteByPrimaryKey(String msgId_) {
        return delete(c -> 
            c.where(msgId, isEqualTo(msgId_))
        );
    }

    /**
     * Binds all twelve columns to row properties, so a null field is written as NULL and a
     * database default for that column is not used; the property strings must match SmsRecord
     * getter names.
     */
    default int insert(SmsRecord row) {
        return MyBatis3Utils.insert(this::insert, row, smsRecord, c ->
            c.map(msgId).toProperty("msgId")
            .map(gateway).toProperty("gateway")
            .map(channel).toProperty("channel")
            .map(msgType).toProperty("msgType")
            .map(senderId).toProperty("senderId")
            .map(depId).toProperty("depId")
            .map(destName).toProperty("destName")
            .map(smbody).toProperty("smbody")
            .map(objectId).toProperty("objectId")
                    .map(createdAt).toProperty("createdAt")
            .map(aparty).toProperty("aparty")
            .map(sourceIsBank).toProperty("sourceIsBank")
        );
    }

    /**
     * Renders one multi-row INSERT for the whole collection, with the same column-to-property
     * binding as insert, so the two lists must be kept in step.
     */
    default int insertMultiple(Collection<SmsRecord> records) {
        return MyBatis3Utils.insertMultiple(this::insertMultiple, records, smsRecord, c ->
            c.map(msgId).toProperty("msgId")
            .map(gateway).toProperty("gateway")
            .map(channel).toProperty("channel")
            .map(msgType).toProperty("msgType")
            .map(senderId).toProperty("senderId")
            .map(depId).toProperty("depId")
            .map(destName).toProperty("destName")
            .map(smbody).toProperty("smbody")
            .map(objectId).toProperty("objectId")
                    .map(createdAt).toProperty("createdAt")
            .map(aparty).toProperty("aparty")
            .map(sourceIsBank).toProperty("sourceIsBank")
        );
    }

    /**
     * toPropertyWhenPresent drops any column whose getter returns null; for example, a row with
     * only msgId and smbody set inserts just those two columns and leaves the rest to database
     * defaults.
     */
    default int insertSelective(SmsRecord row) {
        return MyBatis3Utils.insert(this::insert, row, smsRecord, c ->
            c.map(msgId).toPropertyWhenPresent("msgId", row::getMsgId)
            .map(gateway).toPropertyWhenPresent("gateway", row::getGateway)
            .map(channel).toPropertyWhenPresent("channel", row::getChannel)
            .map(msgType).toPropertyWhenPresent("msgType", row::getMsgType)
            .map(senderId).toPropertyWhenPresent("senderId", row::getSenderId)
            .map(depId).toPropertyWhenPresent("depId", row::getDepId)
            .map(destName).toPropertyWhenPresent("destName", row::getDestName)
            .map(smbody).toPropertyWhenPresent("smbody", row::getSmbody)
            .map(objectId).toPropertyWhenPresent("objectId", row::getObjectId)
                    .map(createdAt).toPropertyWhenPresent("createdAt", row::getCreatedAt)
            .map(aparty).toPropertyWhenPresent("aparty", row::getAparty)
            .map(sourceIsBank).toPropertyWhenPresent("sourceIsBank", row::getSourceIsBank)
        );
    }

    /**
     * Selects the selectList columns with the completer's conditions and delegates to the
     * provider-based selectOne, so the same more-than-one-row rule applies.
     */
    default Optional<SmsRecord> selectOne(SelectDSLCompleter completer) {
        return MyBatis3Utils.selectOne(this::selectOne, selectList, smsRecord, completer);
    }

    /**
     * Returns every matching row through selectMany; no match gives an empty list.
     */
    default List<SmsRecord> select(SelectDSLCompleter completer) {
        return MyBatis3Utils.selectList(this::selectMany, selectList, smsRecord, completer);
    }

    /**
     * DISTINCT applies across all selectList columns, including msg_id, so only rows identical in
     * every column collapse.
     */
    default List<SmsRecord> selectDistinct(SelectDSLCompleter completer) {
        return MyBatis3Utils.selectDistinct(this::selectMany, selectList, smsRecord, completer);
    }

    /**
     * Looks up one row by msg_id; an absent key gives an empty Optional.
     */
    default Optional<SmsRecord> selectByPrimaryKey(String msgId_) {
        return selectOne(c -> 
            c.where(msgId, isEqualTo(msgId_))
        );
    }

    /**
     * The completer must supply both the SET clauses and the where clause; updateAllColumns and
     * updateSelectiveColumns below are helpers for the SET part.
     */
    default int update(UpdateDSLCompleter completer) {
        return MyBatis3Utils.update(this::update, smsRecord, completer);
    }

    /**
     * Sets every column, msgId included, writing nulls as NULL; it adds no where clause, so
     * callers chain one, as in update(c -> updateAllColumns(row, c).where(...)).
     */
    static UpdateDSL<UpdateModel> updateAllColumns(SmsRecord row, UpdateDSL<UpdateModel> dsl) {
        return dsl.set(msgId).equalTo(row::getMsgId)
                .set(gateway).equalTo(row::getGateway)
                .set(channel).equalTo(row::getChannel)
                .set(msgType).equalTo(row::getMsgType)
                .set(senderId).equalTo(row::getSenderId)
                .set(depId).equalTo(row::getDepId)
                .set(destName).equalTo(row::getDestName)
                .set(smbody).equalTo(row::getSmbody)
                .set(objectId).equalTo(row::getObjectId)
                .set(createdAt).equalTo(row::getCreatedAt)
                .set(aparty).equalTo(row::getAparty)
                .set(sourceIsBank).equalTo(row::getSourceIsBank);
    }

    /**
     * Like updateAllColumns but skips columns whose getter returns null; a row with only smbody
     * set yields SET smbody = ? before the caller's where clause.
     */
    static UpdateDSL<UpdateModel> updateSelectiveColumns(SmsRecord row, UpdateDSL<UpdateModel> dsl) {
        return dsl.set(msgId).equalToWhenPresent(row::getMsgId)
                .set(gateway).equalToWhenPresent(row::getGateway)
                .set(channel).equalToWhenPresent(row::getChannel)
                .set(msgType).equalToWhenPresent(row::getMsgType)
                .set(senderId).equalToWhenPresent(row::getSenderId)
                .set(depId).equalToWhenPresent(row::getDepId)
                .set(destName).equalToWhenPresent(row::getDestName)
                .set(smbody).equalToWhenPresent(row::getSmbody)
                .set(objectId).equalToWhenPresent(row::getObjectId)
                .set(createdAt).equalToWhenPresent(row::getCreatedAt)
                .set(aparty).equalToWhenPresent(row::getAparty)
                .set(sourceIsBank).equalToWhenPresent(row::getSourceIsBank);
    }

    /**
     * Overwrites all eleven non-key columns, nulls included, on the row whose msg_id equals
     * row.getMsgId(); msgId itself is left out of SET, and the result is 0 when that key is
     * absent.
     */
    default int updateByPrimaryKey(SmsRecord row) {
        return update(c ->
            c.set(gateway).equalTo(row::getGateway)
            .set(channel).equalTo(row::getChannel)
            .set(msgType).equalTo(row::getMsgType)
            .set(senderId).equalTo(row::getSenderId)
            .set(depId).equalTo(row::getDepId)
            .set(destName).equalTo(row::getDestName)
            .set(smbody).equalTo(row::getSmbody)
            .set(objectId).equalTo(row::getObjectId)
            .set(createdAt).equalTo(row::getCreatedAt)
            .set(aparty).equalTo(row::getAparty)
            .set(sourceIsBank).equalTo(row::getSourceIsBank)
            .where(msgId, isEqualTo(row::getMsgId))
        );
    }

    /**
     * Same key match as updateByPrimaryKey, but only non-null properties appear in SET, so null
     * fields keep their stored values.
     */
    default int updateByPrimaryKeySelective(SmsRecord row) {
        return update(c ->
            c.set(gateway).equalToWhenPresent(row::getGateway)
            .set(channel).equalToWhenPresent(row::getChannel)
            .set(msgType).equalToWhenPresent(row::getMsgType)
            .set(senderId).equalToWhenPresent(row::getSenderId)
            .set(depId).equalToWhenPresent(row::getDepId)
            .set(destName).equalToWhenPresent(row::getDestName)
            .set(smbody).equalToWhenPresent(row::getSmbody)
            .set(objectId).equalToWhenPresent(row::getObjectId)
            .set(createdAt).equalToWhenPresent(row::getCreatedAt)
            .set(aparty).equalToWhenPresent(row::getAparty)
            .set(sourceIsBank).equalToWhenPresent(row::getSourceIsBank)
            .where(msgId, isEqualTo(row::getMsgId))
        );
    }
}
