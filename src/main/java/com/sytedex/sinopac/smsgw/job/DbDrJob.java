/*
 * Runnable job that, when constructed, looks up the DrRecordMapper bean from the Spring context
 * through SpringContextHelper and keeps it in a field for use by its run method.
 */
package com.sytedex.sinopac.smsgw.job;

import com.sytedex.sinopac.smsgw.helper.SpringContextHelper;
import com.sytedex.sinopac.smsgw.mapper.DrRecordMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbDrJob implements Runnable {

  private final static Logger log = LoggerFactory.getLogger(DbDrJob.class);

  private DrRecordMapper drRecordMapper;

  public DbDrJob() {
    this.init();
  }

  private void init() {
    this.drRecordMapper = SpringContextHelper.getBean(DrRecordMapper.class);
  }

  @Override
  public void run() {
    String tag = "run";

  }
}
