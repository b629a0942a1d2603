LOAD DATA
INFILE *
APPEND INTO TABLE tl_sms_sendtask
FIELDS TERMINATED BY '&'
TRAILING NULLCOLS
(vc2destmobile, vc2blank FILLER, numuserid, numcontentid, numdealstatus CONSTANT '0')
