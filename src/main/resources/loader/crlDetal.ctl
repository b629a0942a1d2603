LOAD DATA
INFILE *
APPEND INTO TABLE tl_sms_senddetail
FIELDS TERMINATED BY '&'
TRAILING NULLCOLS
(vc2mobile, numcontentid, numsendgroupid, numflag, vc2blank FILLER)
