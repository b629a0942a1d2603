LOAD DATA
INFILE *
APPEND INTO TABLE tl_sms_senddetail
FIELDS TERMINATED BY '&'
TRAILING NULLCOLS
(vc2mobile, numsendgroupid, numuserid, numcontentid, numflag CONSTANT '1')
