CREATE TABLE IF NOT EXISTS sms_record (
    msg_id         VARCHAR(64) PRIMARY KEY,
    gateway        VARCHAR(64),
    channel        VARCHAR(64),
    msg_type       VARCHAR(16),
    sender_id      VARCHAR(64),
    dep_id         VARCHAR(64),
    dest_name      VARCHAR(256),
    smbody         TEXT,
    object_id      VARCHAR(64),
    created_at     TIMESTAMP,
    aparty         VARCHAR(64),
    source_is_bank BOOLEAN
);

CREATE TABLE IF NOT EXISTS dr_record (
    dr_id       VARCHAR(64) PRIMARY KEY,
    vendor      VARCHAR(64),
    msg_id      VARCHAR(64),
    "status"    VARCHAR(16),
    update_time VARCHAR(14),
    section_cnt INTEGER,
    sendcellno  VARCHAR(32),
    gwrecvat    VARCHAR(14),
    acceptat    VARCHAR(14),
    sendat      VARCHAR(14),
    created_at  TIMESTAMP
);
