/*
 * Drains the Spring-managed "gwLinkedBlockingQueue" of DrRecord items, turning each into an HTTP
 * GET against the configured delivery-report URL with the record's fields as a URL-encoded query
 * string. The constructor reads the settings from configuration and builds one HTTP/2 client that
 * every request reuses. run loops until it sees the queue empty, sending one request at a time and
 * blocking on each response, so records go out in queue order. A failure on one record is logged
 * and the loop moves on to the next.
 */
package com.sytedex.sinopac.smsgw.job;

import com.sytedex.sinopac.smsgw.entity.DrRecord;
import com.sytedex.sinopac.smsgw.helper.SpringContextHelper;
import com.sytedex.sinopac.smsgw.mapper.DrRecordMapper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringSubstitutor;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GeneralDrJob implements Runnable {

  private final static Logger log = LoggerFactory.getLogger(GeneralDrJob.class);

  private final String jobName;

  private final String drUrl;
  private final DrRecordMapper drRecordMapper;

  private final Boolean dbEnabled;
  private final int waitingTime;

  /**
   * Fetched by bean name, so any producer holding the same bean feeds this job; run only removes
   * items from it.
   */
  private LinkedBlockingQueue<DrRecord> blockingQueue;

  /**
   * Built once in the constructor and shared by all requests, with a 5-second connect timeout;
   * requesting HTTP_2 lets the JDK client fall back to HTTP/1.1 when the server does not support
   * it.
   */
  private HttpClient httpClient;
  private final StringJoiner drStringJoiner = new StringJoiner("?");


  public GeneralDrJob(String jobName) {
    this.jobName = jobName;
    // When a property is missing, the given default is used: an empty URL, DB enabled, and a
    // waiting time of 10.
    this.drUrl = SpringContextHelper.getValue("app.gateway.dr.url", String.class, "");
    this.drRecordMapper = SpringContextHelper.getBean(DrRecordMapper.class);
    this.blockingQueue = SpringContextHelper.getBean("gwLinkedBlockingQueue", LinkedBlockingQueue.class);
    this.dbEnabled = SpringContextHelper.getValue("app.gateway.db.enabled", Boolean.class, true);
    this.waitingTime = SpringContextHelper.getValue("app.gateway.dr.waiting-time", Integer.class, 10);
    this.httpClient = HttpClient.newBuilder()
                                .version(HttpClient.Version.HTTP_2)
                                .connectTimeout(Duration.ofSeconds(5))
                                .build();
  }

  @Override
  public void run() {
    final String tag = "run";
    log.trace("%s, {}, GeneralDrJob is ready for running.".formatted(tag), this.jobName);
    // The substitutor keeps a reference to this map, so the values put into it on each pass change
    // what replace produces.
    Map<String, String> valuesMap = new HashMap<>();
    StringSubstitutor stringSubstitutor = new StringSubstitutor(valuesMap);
    final String drUrlPattern = "${baseUrl}?${params}";

    if (this.blockingQueue.isEmpty()) {
      log.trace("%s, {}, queue is empty.".formatted(tag), this.jobName);
      return;
    }

    for (;;) {
      try {
        // Besides an interrupt, this check is the loop's only exit, so sending continues until the
        // queue is seen empty; other exceptions caught below do not end the loop.
        if (this.blockingQueue.isEmpty()) {
          log.debug("%s, {}, queue is empty.".formatted(tag), this.jobName);
          break;
        }

        // take removes the head record; if a later step fails, the record is not put back and only
        // the error is logged.
        DrRecord drRecord = this.blockingQueue.take();
        // Set query string.
        List<NameValuePair> pairList = new ArrayList<>();
        pairList.add(new BasicNameValuePair("vendor", drRecord.getVendor()));
        pairList.add(new BasicNameValuePair("msgid", drRecord.getMsgId()));
        pairList.add(new BasicNameValuePair("status", drRecord.getStatus()));
        pairList.add(new BasicNameValuePair("updatetime", drRecord.getUpdateTime()));
        // A null section count throws here, and the catch below drops that record.
        pairList.add(new BasicNameValuePair("sectionCnt", drRecord.getSectionCnt().toString()));
        pairList.add(new BasicNameValuePair("sendcellno", drRecord.getSendcellno()));
        pairList.add(new BasicNameValuePair("gwrecvat", drRecord.getGwrecvat()));
        pairList.add(new BasicNameValuePair("acceptat", drRecord.getAcceptat()));
        pairList.add(new BasicNameValuePair("sendat", drRecord.getSendat()));
        // Joins the pairs with "&" and form-encodes each value in UTF-8, so a space becomes "+".
        String params = URLEncodedUtils.format(pairList, "UTF-8");
        valuesMap.put("baseUrl", this.drUrl);
        valuesMap.put("params", params);

        // Replace the variables in text template using the given Map object.
        String url = stringSubstitutor.replace(drUrlPattern);
        log.debug("%s, invoke drUrl >> {}".formatted(tag), url);

        // Http call
        HttpRequest request = HttpRequest.newBuilder().uri(URI.create(url))
                                         .header("Content-Type", "text/plain")
                                         .header("Cache-Control", "no-cache")
                                         .timeout(Duration.of(5, ChronoUnit.SECONDS))
                                         .GET()
                                         .build();
        // get() waits for the async call to finish, which makes each send synchronous; a failed
        // request surfaces as an ExecutionException that the catch below handles.
        this.httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                       .thenApply(HttpResponse::body)
                       .thenAccept(responseBody -> {
                         // Only the body is examined: a null or empty body is logged as an error.
                         if (StringUtils.isEmpty(responseBody)) {
                           log.error("%s, responseBody is empty.".formatted(tag));
                           return;
                         }
                         log.info("%s, GET drUrl responseBody >> {}".formatted(tag), responseBody);
                         // Logged after take, so this is the number of records still waiting.
                         log.info("%s, queue size >> {}".formatted(tag), this.blockingQueue.size());
                       }).get();
      } catch (InterruptedException e) {
        // Interrupted, e.g. at shutdown: keep the interrupt status and stop.
        log.error(e.getLocalizedMessage(), e);
        Thread.currentThread().interrupt();
        break;
      } catch (Exception e) {
        // Logs the failure and returns to the top of the loop for the next record.
        log.error(e.getLocalizedMessage(), e);
      }
    }
  }
}
