/*
 * Simulates an SMS gateway's receive endpoint. It parses an ampersand-separated key=value body,
 * answers keepalive probes at once, optionally stores an SmsRecord, and hands a DrRecord to a
 * thread pool that puts it on the shared gateway queue. Replies are plain text
 * "[1]\nmsgid=...\nstatuscode=..." built in per-thread StringBuilders keyed by thread id. Those
 * builders are created only in genId, so genId must run on a thread before any reply is built
 * there. Message and DR ids join the gateway id, the thread id and a per-thread counter seeded
 * with the current time.
 */
package com.sytedex.sinopac.smsgw.controller;

import com.google.common.base.Splitter;
import com.sytedex.sinopac.smsgw.entity.DrRecord;
import com.sytedex.sinopac.smsgw.entity.SmsRecord;
import com.sytedex.sinopac.smsgw.mapper.DrRecordMapper;
import com.sytedex.sinopac.smsgw.mapper.SmsRecordMapper;
import com.sytedex.sinopac.smsgw.utils.SmsUtils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

@RestController
public class GeneralReceiveRestController extends BaseRestController {

    private static final Logger log
            = LoggerFactory.getLogger(GeneralReceiveRestController.class);

    @Autowired
    SmsRecordMapper smsRecordMapper;

    @Autowired
    DrRecordMapper drRecordMapper;

    @Autowired
    @Qualifier("gwLinkedBlockingQueue")
    LinkedBlockingQueue<DrRecord> blockingQueue;

    /**
     * Off by default, so SmsRecords are only built, not inserted, unless enabled.
     */
    @Value("${app.gateway.db.enabled:false}")
    Boolean dbEnabled;

    /**
     * On by default; when false no DrRecord reaches the gateway queue.
     */
    @Value("${app.gateway.dr.enabled:true}")
    Boolean drEnabled;

    @Value("${app.gateway.controller.waiting-time:10}")
    int waitingTime;

    DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /**
     * One counter per thread id, seeded in genId with epoch milliseconds and advanced once per
     * generated id.
     */
    final static Map<Long, AtomicLong> seqMap = new ConcurrentHashMap<>();


    /**
     * One reusable builder per thread id; each use clears it first, and toString() copies the text
     * out before the next reuse.
     */
    final static Map<Long, StringBuilder> stringBuilderMap = new ConcurrentHashMap<>();

    /**
     * 10 core threads; extra threads up to 20 start only after 10,000 tasks are waiting, and idle
     * extras end after 60 seconds. When both limits are hit, CallerRunsPolicy runs the put on the
     * request thread itself.
     */
    private final static ThreadPoolExecutor drExecutor = new ThreadPoolExecutor(10, 20, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<>(10_000), new ThreadPoolExecutor.CallerRunsPolicy());

    /**
     * When true, every non-keepalive request gets a random status code from invalidCodes instead
     * of "1"; only the initial value is set here.
     */
    boolean serviceInvalid = false;

    final static AtomicInteger timeoutCounter = new AtomicInteger(0);

    /*===================/async==================*/

    /*
     * Async
     */
    @PostMapping("/async/{gatewayId}")
    public Mono<?> receiveAsync(@PathVariable("gatewayId") final String gatewayId
            , @RequestBody final String requestBody
            , @RequestHeader Map<String, String> headers) {

        final String tag = "receiveAsync";
        log.debug("%s, gatewayId -> {}".formatted(tag), gatewayId);
        log.debug("%s, requestBody -> {}".formatted(tag), requestBody);
        headers.forEach((key, value) -> {
            log.trace("%s, Header '%s' = %s".formatted(tag, key, value));
        });

        // Fixed at "1", so the branch that checks for another value is not taken as the code
        // stands.
        var statusCode = "1";


        /*
           電文申請:
                Channel=...&MsgType=SMS&dstaddr=...&smbody=...&DepID=...&SenderID=...&
                ObjectID=...&DestName=...&AParty=...&SourceIsBank=TRUE

            [1]
            msgid=...
            statuscode=1
        */

        var paramMap = Splitter.on('&')
                .trimResults()
                .withKeyValueSeparator('=')
                .split(requestBody);

        /*===============Mandatory fields===============*/
        String Channel = paramMap.get("Channel");
        // Guava's map splitter throws IllegalArgumentException for an entry without exactly one
        // '=' or for a repeated key, so such bodies fail before reaching these lookups. Absent
        // keys yield null here.
        String MsgType = paramMap.get("MsgType");
        String dstaddr = paramMap.get("dstaddr");
        String smbody = paramMap.get("smbody");
        String DepID = paramMap.get("DepID");
        String SenderID = paramMap.get("SenderID");
        String ObjectID = paramMap.get("ObjectID");
        String DestName = paramMap.get("DestName");
        String AParty = paramMap.get("AParty");
        String SourceIsBank = paramMap.get("SourceIsBank");


        /*===============Alive===============*/

        if ("0444444444".equals(dstaddr) && "0003R0".equals(DepID) && "batch keepalive".equals(smbody)) {

            // A keepalive is recognised by dstaddr, DepID and smbody together. It gets an empty
            // 200 before any id is generated or record stored. A body missing dstaddr, DepID or
            // smbody is no keepalive.
            log.info("alive request, 直接回應");

            return Mono.just(ok());
        }

        /*===============END Alive===============*/

        String msgId = genId(gatewayId);

        /*
         * Simulate service fail
         */
        if (serviceInvalid) {

            // Status codes returned by the simulated failure mode.
            String[] invalidCodes = {
                    "*",
                    "a",
                    "b",
                    "r",
                    "s"
            };

            // The upper bound is exclusive, so indexes 0 to 4 are drawn, covering every code.
            int randomIndex = RandomUtils.nextInt(0, invalidCodes.length);

            // Present because genId just ran on this thread; it still holds the id text, hence the
            // clear below.
            StringBuilder stringBuilder = stringBuilderMap.get(Thread.currentThread().getId());

            if (!stringBuilder.isEmpty()) {
                stringBuilder.delete(0, stringBuilder.length());
            }
            stringBuilder.append("[1]").append("\n");
            stringBuilder.append("msgid=").append("%s\n".formatted(msgId));
            stringBuilder.append("statuscode=").append(invalidCodes[randomIndex]);

            return Mono.just(ok(stringBuilder.toString()));
        }

        //TODO, Simulate success or fail
        if (!"1".equals(statusCode)) {

            StringBuilder stringBuilder = stringBuilderMap.get(Thread.currentThread().getId());

            if (!stringBuilder.isEmpty()) {
                stringBuilder.delete(0, stringBuilder.length());
            }
            stringBuilder.append("[1]").append("\n");
            stringBuilder.append("msgid=").append("%s\n".formatted(msgId));
            stringBuilder.append("statuscode=").append("1");

            return Mono.just(ok(stringBuilder.toString()));
        }

        /*===============SMS===============*/
        SmsRecord smsRecord = new SmsRecord();

        smsRecord.setMsgId(msgId);
        smsRecord.setChannel(Channel);
        smsRecord.setDepId(DepID);
        smsRecord.setDestName(DestName);
        smsRecord.setMsgType(MsgType);
        smsRecord.setObjectId(ObjectID);
        smsRecord.setSenderId(SenderID);
        smsRecord.setSmbody(smbody);
        smsRecord.setGateway(gatewayId);

        smsRecord.setAparty(AParty);
        smsRecord.setSourceIsBank(Boolean.valueOf(SourceIsBank));

        smsRecord.setCreatedAt(LocalDateTime.now());

        if (dbEnabled) {

            smsRecordMapper.insert(smsRecord);
        }

        // Section count for smbody, copied into the DR record below.
        int sectionCnt = SmsUtils.calculateSection(smbody);

        /*===============END SMS===============*/

        //TODO, Simulate success or fail
        String status = "0";

        /*===============DR===============*/


        DrRecord drRecord = new DrRecord();
        // Uses the same per-thread counter as msgId, so with gateway "gw1", thread 42 and counter
        // 1700000000000, msgId is "gw1:421700000000000" and drId is "gw1:421700000000001".
        drRecord.setDrId(genId(gatewayId));
        drRecord.setMsgId(smsRecord.getMsgId());
        drRecord.setVendor(gatewayId);
        drRecord.setStatus(status);

        drRecord.setSectionCnt(sectionCnt);
        drRecord.setSendcellno(dstaddr);

        // All four timestamps are 14-digit local times from separate now() calls, so they can
        // differ by a second when a boundary passes.
        drRecord.setUpdateTime(LocalDateTime.now().format(dateTimeFormatter));
        drRecord.setGwrecvat(LocalDateTime.now().format(dateTimeFormatter));
        drRecord.setAcceptat(LocalDateTime.now().format(dateTimeFormatter));
        drRecord.setSendat(LocalDateTime.now().format(dateTimeFormatter));

        drRecord.setCreatedAt(LocalDateTime.now());
        if (drEnabled) {
            // The put runs on drExecutor so a full gateway queue blocks a pool thread, not the
            // request thread, unless CallerRunsPolicy moves it onto the caller.
            drExecutor.execute(() -> {
                try {
                    blockingQueue.put(drRecord);
                } catch (InterruptedException e) {
                    // On interruption the record is not queued; the failure is only logged.
                    log.error("drExecutor.execute -> {}", e.getMessage());
                }
            });
        }

        // Cleared below because genId last wrote the drId into this builder.
        StringBuilder stringBuilder = stringBuilderMap.get(Thread.currentThread().getId());

        if (!stringBuilder.isEmpty()) {
            stringBuilder.delete(0, stringBuilder.length());
        }


        /*===============END DR===============*/

        stringBuilder.append("[1]").append("\n");
        stringBuilder.append("msgid=").append("%s\n".formatted(smsRecord.getMsgId()));
        stringBuilder.append("statuscode=").append("1");

        /*===============Return===============*/
        return Mono.just(ok(stringBuilder.toString()));
    }

    /*
     * per thread_id
     */
    private String genId(String gatewayId) {

        // Ids are sequenced per thread; a reused thread continues its counter across requests.
        long threadId = Thread.currentThread().getId();
        AtomicLong atomicLong = seqMap.get(threadId);

        // Check-then-put without locking holds because only the current thread reads or writes the
        // entry under its own id.
        if (atomicLong == null) {

            atomicLong = new AtomicLong(System.currentTimeMillis());
            seqMap.put(threadId, atomicLong);
        }

        StringBuilder stringBuilder = stringBuilderMap.get(threadId);
        if (stringBuilder == null) {

            stringBuilder = new StringBuilder();
            stringBuilderMap.put(threadId, stringBuilder);
        }

        if (!stringBuilder.isEmpty()) {
            stringBuilder.delete(0, stringBuilder.length());
        }

        // Thread id and counter are appended with no separator between them, e.g. gateway "gw1",
        // thread 7, counter 1700000000000 give "gw1:71700000000000".
        return stringBuilder
                .append(gatewayId)
                .append(":")
                .append(threadId)
                .append(atomicLong.getAndIncrement())
                .toString();
    }
}
