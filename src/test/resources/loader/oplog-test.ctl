LOAD DATA
INFILE *
APPEND INTO TABLE tl_log_operation
FIELDS TERMINATED BY '|'
TRAILING NULLCOLS
(numlogid, numopertypeid, vc2operdetail, vc2operip CONSTANT 'loader', datopertime "sysdate")
