/*
 * Stand-in for com.altaza.resourcecenter.wsclient.WsclientResourceCenter, the web-service client
 * of the MMS resource centre. The real client uploads MMS packages to a remote server that cannot
 * be had here. This stand-in keeps each pushed MMS in a sub-folder of a local folder (storeDir),
 * named by the id it returns, and reads it back from there. It keeps only the members the project
 * calls, plus the storeDir property. It is created as the Spring bean "wsclientResourceCenter".
 */
package com.altaza.resourcecenter.wsclient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import com.altaza.rescenter.Entity.FileRes;
import com.altaza.rescenter.Entity.ResEntity;
import com.altaza.rescenter.base.IResEntity;

/**
 * Local-folder MMS store in place of the resource centre. Layout: storeDir/&lt;id&gt;/ holds one
 * file per FileRes, plus {@value #META_FILE} with the core timestamp and the file order.
 */
public class WsclientResourceCenter {

    private static final Logger LOG = Logger.getLogger(WsclientResourceCenter.class.getName());

    /** Bookkeeping file in each MMS folder; a FileRes may not have this name. */
    static final String META_FILE = ".resentity.properties";

    /** Ids made by putMMs: 17-digit time, '_', sequence number. Anything else is unknown. */
    private static final Pattern ID_PATTERN = Pattern.compile("[0-9]{17}_[0-9]{1,9}");

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private String storeDir;
    private String serverUrl;
    private int resourceSize;

    public WsclientResourceCenter() {
    }

    /** Folder that receives the pushed MMS packages (created when needed). */
    public void setStoreDir(String storeDir) {
        this.storeDir = storeDir;
    }

    /** Address of the real centre; only stored, this stand-in never connects. */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /** Largest total content size in bytes that putMMs accepts; 0 or less means no limit. */
    public void setResourceSize(int resourceSize) {
        this.resourceSize = resourceSize;
    }

    /**
     * Stores the MMS under a new id and returns that id, or "" when it is refused: no storeDir,
     * total content larger than the resource size, a file name that is empty, contains a path
     * separator, is "." or ".." or the bookkeeping name, or a write error. A later FileRes with
     * the same name as an earlier one replaces it.
     */
    public String putMMs(ResEntity entity) {
        if (entity == null || storeDir == null || storeDir.trim().length() == 0) {
            LOG.warning("putMMs refused: no entity or no storeDir (server " + serverUrl + ")");
            return "";
        }
        List<FileRes> files = entity.getData().getResourceList();
        long total = 0;
        for (FileRes res : files) {
            if (res == null || !validName(res.getName())) {
                LOG.warning("putMMs refused: invalid resource name "
                        + (res == null ? null : res.getName()));
                return "";
            }
            total += res.getContent() == null ? 0 : res.getContent().length;
        }
        if (resourceSize > 0 && total > resourceSize) {
            LOG.warning("putMMs refused: " + total + " bytes exceed the limit of " + resourceSize);
            return "";
        }
        File dir = null;
        try {
            File root = new File(storeDir);
            if (!root.isDirectory() && !root.mkdirs() && !root.isDirectory()) {
                throw new IOException("cannot create " + root);
            }
            String id = null;
            for (int tries = 0; tries < 1000 && dir == null; tries++) {
                id = newId();
                File candidate = new File(root, id);
                if (candidate.mkdir()) {
                    dir = candidate;
                }
            }
            if (dir == null) {
                throw new IOException("cannot create an MMS folder in " + root);
            }
            List<String> names = new ArrayList<String>();
            Set<String> seen = new HashSet<String>();
            for (FileRes res : files) {
                byte[] content = res.getContent() == null ? new byte[0] : res.getContent();
                Files.write(new File(dir, res.getName()).toPath(), content);
                if (seen.add(res.getName())) {
                    names.add(res.getName());
                }
            }
            Properties meta = new Properties();
            meta.setProperty("timestamp", String.valueOf(entity.getCore().getTimestamp()));
            meta.setProperty("count", String.valueOf(names.size()));
            for (int i = 0; i < names.size(); i++) {
                meta.setProperty("name." + i, names.get(i));
            }
            OutputStream out = new FileOutputStream(new File(dir, META_FILE));
            try {
                meta.store(out, "MMS package kept by the WsclientResourceCenter stand-in");
            } finally {
                out.close();
            }
            return id;
        } catch (IOException e) {
            LOG.log(Level.WARNING, "putMMs failed", e);
            deleteFolder(dir);
            return "";
        }
    }

    /**
     * Reads the MMS stored under id. For an unknown id (or no storeDir) the entity has an empty
     * resource list; it is never null. Throws UncheckedIOException when a stored file cannot be
     * read.
     */
    public IResEntity getMMs(String id) {
        ResEntity entity = new ResEntity();
        if (id == null || storeDir == null || !ID_PATTERN.matcher(id).matches()) {
            return entity;
        }
        File dir = new File(storeDir, id);
        if (!dir.isDirectory()) {
            return entity;
        }
        try {
            List<String> names = new ArrayList<String>();
            File metaFile = new File(dir, META_FILE);
            if (metaFile.isFile()) {
                Properties meta = new Properties();
                InputStream in = new FileInputStream(metaFile);
                try {
                    meta.load(in);
                } finally {
                    in.close();
                }
                entity.getCore().setTimestamp(Integer.parseInt(meta.getProperty("timestamp", "0")));
                int count = Integer.parseInt(meta.getProperty("count", "0"));
                for (int i = 0; i < count; i++) {
                    String name = meta.getProperty("name." + i);
                    if (validName(name)) {
                        names.add(name);
                    }
                }
            } else {
                String[] listed = dir.list();
                if (listed != null) {
                    Arrays.sort(listed);
                    for (String name : listed) {
                        if (validName(name)) {
                            names.add(name);
                        }
                    }
                }
            }
            for (String name : names) {
                File file = new File(dir, name);
                if (file.isFile()) {
                    FileRes res = new FileRes();
                    res.setName(name);
                    res.setContent(Files.readAllBytes(file.toPath()));
                    entity.getData().getResourceList().add(res);
                }
            }
            return entity;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read MMS " + id, e);
        } catch (NumberFormatException e) {
            throw new UncheckedIOException("bad " + META_FILE + " in MMS " + id,
                    new IOException(e));
        }
    }

    private static boolean validName(String name) {
        return name != null && name.length() > 0 && !".".equals(name) && !"..".equals(name)
                && !META_FILE.equals(name) && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf('\0') < 0;
    }

    private static String newId() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        return time + "_" + (SEQUENCE.incrementAndGet() & 0x7fffffff) % 1000000000;
    }

    private static void deleteFolder(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                child.delete();
            }
        }
        dir.delete();
    }
}
