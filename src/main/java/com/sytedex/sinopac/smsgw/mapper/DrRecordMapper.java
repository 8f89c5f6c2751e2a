/*
 * Reads and writes rows of the table defined as drRecord in DrRecordDynamicSqlSupport through
 * MyBatis Dynamic SQL. Each default method builds a statement model from that table's column
 * objects plus a caller's completer lambda, renders it, and passes the rendered provider to an
 * inherited Common*Mapper method or to one of the two annotated select methods, which MyBatis
 * executes. Selected rows are mapped to DrRecord through the one result map declared on
 * selectMany. Inserts and updates come in two forms: the full form writes every column, nulls
 * included, and the selective form leaves out any column whose DrRecord getter returns null.
 */
package com.sytedex.sinopac.smsgw.mapper;

import com.sytedex.sinopac.smsgw.entity.DrRecord;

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
import org.mybatis.dynamic.sql.SqlBuilder;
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

/**
 * MyBatis generates the implementation of the abstract methods; the inherited count, delete,
 * insert, insertMultiple and update methods take a rendered statement provider, and the default
 * methods below delegate to them.
 */
@Mapper
public interface DrRecordMapper extends CommonCountMapper, CommonDeleteMapper, CommonInsertMapper<DrRecord>, CommonUpdateMapper {
    /**
     * Columns fetched by every select built here. Adding a column means adding it here, to
     * DrRecordResult, and to each insert and update method.
     */
    BasicColumn[] selectList = BasicColumn.columnList(DrRecordDynamicSqlSupport.drId, DrRecordDynamicSqlSupport.vendor, DrRecordDynamicSqlSupport.msgId, DrRecordDynamicSqlSupport.status, DrRecordDynamicSqlSupport.updateTime, DrRecordDynamicSqlSupport.sectionCnt, DrRecordDynamicSqlSupport.sendcellno, DrRecordDynamicSqlSupport.gwrecvat, DrRecordDynamicSqlSupport.acceptat, DrRecordDynamicSqlSupport.sendat, DrRecordDynamicSqlSupport.createdAt);

    /**
     * Runs a rendered select and maps each row to a DrRecord. The result map is declared here
     * under the id DrRecordResult, with dr_id flagged as the identifier, and selectOne reuses it
     * by that id, so renaming it breaks selectOne. update_time, gwrecvat, acceptat and sendat are
     * read as VARCHAR strings; only created_at is read as TIMESTAMP.
     */
    @SelectProvider(type=SqlProviderAdapter.class, method="select")
    @Results(id="DrRecordResult", value = {
        @Result(column="dr_id", property="drId", jdbcType=JdbcType.VARCHAR, id=true),
        @Result(column="vendor", property="vendor", jdbcType=JdbcType.VARCHAR),
        @Result(column="msg_id", property="msgId", jdbcType=JdbcType.VARCHAR),
        @Result(column="status", property="status", jdbcType=JdbcType.VARCHAR),
        @Result(column="update_time", property="updateTime", jdbcType=JdbcType.VARCHAR),
        @Result(column="section_cnt", property="sectionCnt", jdbcType=JdbcType.INTEGER),
        @Result(column="sendcellno", property="sendcellno", jdbcType=JdbcType.VARCHAR),
        @Result(column="gwrecvat", property="gwrecvat", jdbcType=JdbcType.VARCHAR),
        @Result(column="acceptat", property="acceptat", jdbcType=JdbcType.VARCHAR),
        @Result(column="sendat", property="sendat", jdbcType=JdbcType.VARCHAR),
        @Result(column="created_at", property="createdAt", jdbcType=JdbcType.TIMESTAMP)
    })
    List<DrRecord> selectMany(SelectStatementProvider selectStatement);

    /**
     * Optional is empty when no row matches, and MyBatis throws if the statement returns more than
     * one row.
     */
    @SelectProvider(type=SqlProviderAdapter.class, method="select")
    @ResultMap("DrRecordResult")
    Optional<DrRecord> selectOne(SelectStatementProvider selectStatement);

    /**
     * Builds select count(*) from the table with whatever where clause the completer adds; a
     * completer that adds none counts every row.
     */
    default long count(CountDSLCompleter completer) {
        return MyBatis3Utils.countFrom(this::count, DrRecordDynamicSqlSupport.drRecord, completer);
    }

    /**
     * A completer that adds no where clause deletes every row. Returns the number of rows removed.
     */
    default int delete(DeleteDSLCompleter completer) {
        return MyBatis3Utils.deleteFrom(this::delete, DrRecordDynamicSqlSupport.drRecord, completer);
    }

    /**
     * Returns the number of rows whose dr_id equals the key, 0 when none matches.
     */
    default int deleteByPrimaryKey(String drId) {
        return delete(c -> 
            c.where(DrRecordDynamicSqlSupport.drId, SqlBuilder.isEqualTo(drId))
        );
    }

    /**
     * Binds all eleven columns to the row's properties by name, so a null property is written as
     * NULL rather than left to a column default. Property names are strings resolved by MyBatis at
     * run time, so a typo fails only when the statement runs.
     */
    default int insert(DrRecord row) {
        return MyBatis3Utils.insert(this::insert, row, DrRecordDynamicSqlSupport.drRecord, c ->
                c.map(DrRecordDynamicSqlSupport.drId).toProperty("drId")
                .map(DrRecordDynamicSqlSupport.vendor).toProperty("vendor")
                .map(DrRecordDynamicSqlSupport.msgId).toProperty("msgId")
                .map(DrRecordDynamicSqlSupport.status).toProperty("status")
                .map(DrRecordDynamicSqlSupport.updateTime).toProperty("updateTime")
                .map(DrRecordDynamicSqlSupport.sectionCnt).toProperty("sectionCnt")
                .map(DrRecordDynamicSqlSupport.sendcellno).toProperty("sendcellno")
                .map(DrRecordDynamicSqlSupport.gwrecvat).toProperty("gwrecvat")
                .map(DrRecordDynamicSqlSupport.acceptat).toProperty("acceptat")
                .map(DrRecordDynamicSqlSupport.sendat).toProperty("sendat")
                .map(DrRecordDynamicSqlSupport.createdAt).toProperty("createdAt")
        );
    }

    /**
     * Renders one multi-row insert with a values group per record, each group bound to the same
     * eleven properties as insert. Returns the total rows inserted. Nothing here splits large
     * collections into batches.
     */
    default int insertMultiple(Collection<DrRecord> records) {
        return MyBatis3Utils.insertMultiple(this::insertMultiple, records, DrRecordDynamicSqlSupport.drRecord, c ->
                c.map(DrRecordDynamicSqlSupport.drId).toProperty("drId")
                .map(DrRecordDynamicSqlSupport.vendor).toProperty("vendor")
                .map(DrRecordDynamicSqlSupport.msgId).toProperty("msgId")
                .map(DrRecordDynamicSqlSupport.status).toProperty("status")
                .map(DrRecordDynamicSqlSupport.updateTime).toProperty("updateTime")
                .map(DrRecordDynamicSqlSupport.sectionCnt).toProperty("sectionCnt")
                .map(DrRecordDynamicSqlSupport.sendcellno).toProperty("sendcellno")
                .map(DrRecordDynamicSqlSupport.gwrecvat).toProperty("gwrecvat")
                .map(DrRecordDynamicSqlSupport.acceptat).toProperty("acceptat")
                .map(DrRecordDynamicSqlSupport.sendat).toProperty("sendat")
                .map(DrRecordDynamicSqlSupport.createdAt).toProperty("createdAt")
        );
    }

    /**
     * Lists only the columns whose getter returns non-null. For example, a row with only drId and
     * status set renders insert into the table (dr_id, status) values (?, ?), and the other nine
     * columns are left to the database.
     */
    default int insertSelective(DrRecord row) {
        return MyBatis3Utils.insert(this::insert, row, DrRecordDynamicSqlSupport.drRecord, c ->
                c.map(DrRecordDynamicSqlSupport.drId).toPropertyWhenPresent("drId", row::getDrId)
                .map(DrRecordDynamicSqlSupport.vendor).toPropertyWhenPresent("vendor", row::getVendor)
                .map(DrRecordDynamicSqlSupport.msgId).toPropertyWhenPresent("msgId", row::getMsgId)
                .map(DrRecordDynamicSqlSupport.status).toPropertyWhenPresent("status", row::getStatus)
                .map(DrRecordDynamicSqlSupport.updateTime).toPropertyWhenPresent("updateTime", row::getUpdateTime)
                .map(DrRecordDynamicSqlSupport.sectionCnt).toPropertyWhenPresent("sectionCnt", row::getSectionCnt)
                .map(DrRecordDynamicSqlSupport.sendcellno).toPropertyWhenPresent("sendcellno", row::getSendcellno)
                .map(DrRecordDynamicSqlSupport.gwrecvat).toPropertyWhenPresent("gwrecvat", row::getGwrecvat)
                .map(DrRecordDynamicSqlSupport.acceptat).toPropertyWhenPresent("acceptat", row::getAcceptat)
                .map(DrRecordDynamicSqlSupport.sendat).toPropertyWhenPresent("sendat", row::getSendat)
                .map(DrRecordDynamicSqlSupport.createdAt).toPropertyWhenPresent("createdAt", row::getCreatedAt)
        );
    }

    /**
     * Selects the selectList columns with the completer's clauses; the at-most-one-row rule of the
     * annotated selectOne applies.
     */
    default Optional<DrRecord> selectOne(SelectDSLCompleter completer) {
        return MyBatis3Utils.selectOne(this::selectOne, selectList, DrRecordDynamicSqlSupport.drRecord, completer);
    }

    /**
     * Returns every matching row, or an empty list when nothing matches.
     */
    default List<DrRecord> select(SelectDSLCompleter completer) {
        return MyBatis3Utils.selectList(this::selectMany, selectList, DrRecordDynamicSqlSupport.drRecord, completer);
    }

    /**
     * Because dr_id is among the selected columns, two rows collapse only when they agree on every
     * selected column, dr_id included.
     */
    default List<DrRecord> selectDistinct(SelectDSLCompleter completer) {
        return MyBatis3Utils.selectDistinct(this::selectMany, selectList, DrRecordDynamicSqlSupport.drRecord, completer);
    }

    /**
     * Optional is empty when no row has that dr_id.
     */
    default Optional<DrRecord> selectByPrimaryKey(String drId) {
        return selectOne(c ->
            c.where(DrRecordDynamicSqlSupport.drId, SqlBuilder.isEqualTo(drId))
        );
    }

    /**
     * A completer without a where clause updates every row. Returns the number of rows changed.
     */
    default int update(UpdateDSLCompleter completer) {
        return MyBatis3Utils.update(this::update, DrRecordDynamicSqlSupport.drRecord, completer);
    }

    /**
     * Helper for update completers. It sets all eleven columns from the row, nulls included, and
     * also sets dr_id, so it can change a row's key. The caller must append the where clause, for
     * example update(c -> updateAllColumns(row, c).where(drId, isEqualTo(key))).
     */
    static UpdateDSL<UpdateModel> updateAllColumns(DrRecord row, UpdateDSL<UpdateModel> dsl) {
        return dsl.set(DrRecordDynamicSqlSupport.drId).equalTo(row::getDrId)
                .set(DrRecordDynamicSqlSupport.vendor).equalTo(row::getVendor)
                .set(DrRecordDynamicSqlSupport.msgId).equalTo(row::getMsgId)
                .set(DrRecordDynamicSqlSupport.status).equalTo(row::getStatus)
                .set(DrRecordDynamicSqlSupport.updateTime).equalTo(row::getUpdateTime)
                .set(DrRecordDynamicSqlSupport.sectionCnt).equalTo(row::getSectionCnt)
                .set(DrRecordDynamicSqlSupport.sendcellno).equalTo(row::getSendcellno)
                .set(DrRecordDynamicSqlSupport.gwrecvat).equalTo(row::getGwrecvat)
                .set(DrRecordDynamicSqlSupport.acceptat).equalTo(row::getAcceptat)
                .set(DrRecordDynamicSqlSupport.sendat).equalTo(row::getSendat)
                .set(DrRecordDynamicSqlSupport.createdAt).equalTo(row::getCreatedAt);
    }

    /**
     * Skips each column whose getter returns null, so a null property means leave unchanged rather
     * than set to NULL. The caller must still supply the where clause.
     */
    static UpdateDSL<UpdateModel> updateSelectiveColumns(DrRecord row, UpdateDSL<UpdateModel> dsl) {
        return dsl.set(DrRecordDynamicSqlSupport.drId).equalToWhenPresent(row::getDrId)
                .set(DrRecordDynamicSqlSupport.vendor).equalToWhenPresent(row::getVendor)
                .set(DrRecordDynamicSqlSupport.msgId).equalToWhenPresent(row::getMsgId)
                .set(DrRecordDynamicSqlSupport.status).equalToWhenPresent(row::getStatus)
                .set(DrRecordDynamicSqlSupport.updateTime).equalToWhenPresent(row::getUpdateTime)
                .set(DrRecordDynamicSqlSupport.sectionCnt).equalToWhenPresent(row::getSectionCnt)
                .set(DrRecordDynamicSqlSupport.sendcellno).equalToWhenPresent(row::getSendcellno)
                .set(DrRecordDynamicSqlSupport.gwrecvat).equalToWhenPresent(row::getGwrecvat)
                .set(DrRecordDynamicSqlSupport.acceptat).equalToWhenPresent(row::getAcceptat)
                .set(DrRecordDynamicSqlSupport.sendat).equalToWhenPresent(row::getSendat)
                .set(DrRecordDynamicSqlSupport.createdAt).equalToWhenPresent(row::getCreatedAt);
    }

    /**
     * Overwrites every column except dr_id, writing NULL for null properties; dr_id only selects
     * the row and is never changed. Returns 0 when no row has that key.
     */
    default int updateByPrimaryKey(DrRecord row) {
        return update(c ->
            c.set(DrRecordDynamicSqlSupport.vendor).equalTo(row::getVendor)
            .set(DrRecordDynamicSqlSupport.msgId).equalTo(row::getMsgId)
            .set(DrRecordDynamicSqlSupport.status).equalTo(row::getStatus)
            .set(DrRecordDynamicSqlSupport.updateTime).equalTo(row::getUpdateTime)
            .set(DrRecordDynamicSqlSupport.sectionCnt).equalTo(row::getSectionCnt)
            .set(DrRecordDynamicSqlSupport.sendcellno).equalTo(row::getSendcellno)
            .set(DrRecordDynamicSqlSupport.gwrecvat).equalTo(row::getGwrecvat)
            .set(DrRecordDynamicSqlSupport.acceptat).equalTo(row::getAcceptat)
            .set(DrRecordDynamicSqlSupport.sendat).equalTo(row::getSendat)
            .set(DrRecordDynamicSqlSupport.createdAt).equalTo(row::getCreatedAt)
            .where(DrRecordDynamicSqlSupport.drId, SqlBuilder.isEqualTo(row::getDrId))
        );
    }

    /**
     * For example, a row with only drId and status set renders update the table set status = ?
     * where dr_id = ?, and the other columns keep their stored values.
     */
    default int updateByPrimaryKeySelective(DrRecord row) {
        return update(c ->
            c.set(DrRecordDynamicSqlSupport.vendor).equalToWhenPresent(row::getVendor)
            .set(DrRecordDynamicSqlSupport.msgId).equalToWhenPresent(row::getMsgId)
            .set(DrRecordDynamicSqlSupport.status).equalToWhenPresent(row::getStatus)
            .set(DrRecordDynamicSqlSupport.updateTime).equalToWhenPresent(row::getUpdateTime)
            .set(DrRecordDynamicSqlSupport.sectionCnt).equalToWhenPresent(row::getSectionCnt)
            .set(DrRecordDynamicSqlSupport.sendcellno).equalToWhenPresent(row::getSendcellno)
            .set(DrRecordDynamicSqlSupport.gwrecvat).equalToWhenPresent(row::getGwrecvat)
            .set(DrRecordDynamicSqlSupport.acceptat).equalToWhenPresent(row::getAcceptat)
            .set(DrRecordDynamicSqlSupport.sendat).equalToWhenPresent(row::getSendat)
            .set(DrRecordDynamicSqlSupport.createdAt).equalToWhenPresent(row::getCreatedAt)
            .where(DrRecordDynamicSqlSupport.drId, SqlBuilder.isEqualTo(row::getDrId))
        );
    }
}
