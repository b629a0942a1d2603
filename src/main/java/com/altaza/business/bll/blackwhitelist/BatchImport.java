/*
 * Loads a pipe-delimited text file into tl_white_temp in JDBC batches of BATCH_SIZE rows. An
 * anonymous setter reads one line per row from the shared reader and raises its exhausted flag at
 * end of file or on a read error. The outer loop repeats batchUpdate until that flag is set.
 * setDataSource must run first, because jdbcTemplate stays null until then.
 */
package com.altaza.business.bll.blackwhitelist;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.InterruptibleBatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 批量导入数据库，每行以|分隔
 */
public class BatchImport {

	private static int BATCH_SIZE = 100;
	protected static final Logger logger = LoggerFactory.getLogger(BatchImport.class);

	private JdbcTemplate jdbcTemplate;

	public void setDataSource(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public void batchImport(String filename) {
		try {
			final BufferedReader bufR = new BufferedReader(new FileReader(filename));

			String line = "";

			InterruptibleBatchPreparedStatementSetter psset = new InterruptibleBatchPreparedStatementSetter() {
				private boolean exhausted = false;

				@Override
				public boolean isBatchExhausted(int i) {
					return exhausted;
				}

				@Override
				public int getBatchSize() {
					return BATCH_SIZE;
				}

				@Override
				public void setValues(PreparedStatement ps, int i) throws SQLException {
					String content = "";
					try {
						content = bufR.readLine();
						// Spring checks isBatchExhausted after each setValues, so the call that
						// reaches end of file adds no row; 250 lines go as batches of 100, 100 and
						// 50.
						exhausted = content == null;
						if (content != null) {
							// The pipe is escaped because split takes a regex; a line with fewer
							// than four fields throws, and the outer catch then ends the whole
							// import.
							String[] cnts = content.split("\\|");// |需要转义
							ps.setInt(1, Integer.parseInt(cnts[0]));
							ps.setInt(2, Integer.parseInt(cnts[1]));
							ps.setInt(3, Integer.parseInt(cnts[2]));
							ps.setString(4, cnts[3]);
						}
					} catch (IOException e) {
						exhausted = true;
						e.printStackTrace();
					}
				}

			};

			String sql = "insert into tl_white_temp t (numid,uploadtype,uploadmode,logid,vc2mobile) values (tlseq_white_temp.nextval,?,?,?,?)";
			do {
				this.jdbcTemplate.batchUpdate(sql, psset);
			} while (!psset.isBatchExhausted(0));
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}
}
