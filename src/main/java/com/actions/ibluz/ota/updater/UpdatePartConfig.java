/*
 * Holds a parsed part-layout description and answers validation and lookup questions about it by
 * part id. The XML constructors deserialize an XmlRoot with Simple XML's Persister, while the list
 * constructor wraps the given part configs directly. Each query scans the part configs linearly
 * and matches on id, taking the first match. Ids 1 through 15 are treated as invalid by the id and
 * file-name checks even when they are configured.
 */
package com.actions.ibluz.ota.updater;

import android.util.Log;

import com.actions.ibluz.ota.data.xml.XmlPartConfig;
import com.actions.ibluz.ota.data.xml.XmlPartSub;
import com.actions.ibluz.ota.data.xml.XmlRoot;

import filepart.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class UpdatePartConfig {
    private XmlRoot xmlRoot;

    public UpdatePartConfig(InputStream inputStream) throws Exception {
        Serializer serializer = new Persister();
        xmlRoot = serializer.read(XmlRoot.class, inputStream);
    }

    public UpdatePartConfig(File file) throws Exception {
        Serializer serializer = new Persister();
        xmlRoot = serializer.read(XmlRoot.class, file);
    }

    public UpdatePartConfig(List<XmlPartConfig> xmlPartConfigs) {
        xmlRoot = new XmlRoot(xmlPartConfigs);
    }

    /**
     * Logs the arguments, then short-circuits through the id, size and file-name checks in that
     * order.
     */
    public boolean isValidFilePart(int partId, int size, String fileName) {
        Log.d("UpdatePartConfig", "isValidFilePart() called with: partId = [" + partId + "], size = [" + size + "], fileName = [" + fileName + "]");
        return isValidFilePartId(partId) && isValidFilePartSize(partId, size) &&
                isValidFilePartFileName(partId, fileName);
    }

    public boolean isValidFilePartId(int partId) {
        // Ids 1 to 15 are rejected outright; 0, negative ids and ids from 16 up are valid only
        // when some part config carries that id.
        if (partId > 0 && partId < 0x10) {
            return false;
        }
        for (XmlPartConfig xmlPartConfig : xmlRoot.getXmlPartConfigs()) {
            if (xmlPartConfig.getId() == partId) {
                return true;
            }
        }
        return false;
    }

    public boolean isValidFilePartSize(int partId, int size) {
        XmlPartConfig xmlPartConfig = findPartConfig(partId);
        // The size must be strictly below the configured limit: with a limit of 4096, 4095 passes
        // and 4096 fails; an unknown id fails.
        return xmlPartConfig != null && xmlPartConfig.getXmlPartParam().getSize() > size;
    }

    public boolean isValidFilePartFileName(int partId, String fileName) {
        if (partId > 0 && partId < 0x10) {
            return false;
        }

        // Matches the extension case-insensitively against the extensions of the part's sub-file
        // names, so data.BIN passes when a sub is named x.bin; a part with no subs accepts
        // nothing.
        for (String type : getPartValidFileTypes(partId)) {
            if (type.equalsIgnoreCase(FileUtils.getFileExtension(fileName))) {
                return true;
            }
        }

        return false;
    }

    private XmlPartConfig findPartConfig(int partId) {
        for (XmlPartConfig xmlPartConfig : xmlRoot.getXmlPartConfigs()) {
            if (xmlPartConfig.getId() == partId) {
                return xmlPartConfig;
            }
        }
        return null;
    }

    /**
     * Collects distinct extensions through a set, so list order is not fixed and duplicates across
     * subs collapse to one entry.
     */
    protected List<String> getPartValidFileTypes(int partId) {
        Set<String> fileTypeSet = new HashSet<>();
        if (findPartConfig(partId) != null && findPartConfig(partId).getXmlPartSubs() != null) {
            for (XmlPartSub xmlPartSub : findPartConfig(partId).getXmlPartSubs()) {
                fileTypeSet.add(FileUtils.getFileExtension(xmlPartSub.getName()));
            }
        }
        return new ArrayList<>(fileTypeSet);
    }

    /**
     * Keeps configured ids in config order, dropping those from 1 to 15; a repeated id appears
     * once per config that carries it.
     */
    public List<Integer> getValidPartIds() {
        List<Integer> partIds = new ArrayList<>();
        for (XmlPartConfig xmlPartConfig : xmlRoot.getXmlPartConfigs()) {
            if (isValidFilePartId(xmlPartConfig.getId())) {
                partIds.add(xmlPartConfig.getId());
            }
        }
        return partIds;
    }

    public List<String> getAllValidFileTypes() {
        Set<String> fileTypeSet = new HashSet<>();

        for (Integer partId : getValidPartIds()) {
            if (findPartConfig(partId) != null && findPartConfig(partId).getXmlPartSubs() != null) {
                for (XmlPartSub xmlPartSub : findPartConfig(partId).getXmlPartSubs()) {
                    fileTypeSet.add(FileUtils.getFileExtension(xmlPartSub.getName()));
                }
            }
        }

        return new ArrayList<>(fileTypeSet);
    }

    /**
     * Unlike the extension lists, keeps sub names in config order with duplicates, so its size is
     * the expected input-file count.
     */
    public List<String> getPartFileNames(int partId) {
        List<String> fileNameList = new ArrayList<>();
        if (findPartConfig(partId) != null && findPartConfig(partId).getXmlPartSubs() != null) {
            for (XmlPartSub xmlPartSub : findPartConfig(partId).getXmlPartSubs()) {
                fileNameList.add(xmlPartSub.getName());
            }
        }
        return fileNameList;
    }

    /**
     * An unknown id yields 0 rather than an error.
     */
    public int getPartMaxSize(int partId) {
        if (findPartConfig(partId) != null) {
            return findPartConfig(partId).getXmlPartParam().getSize();
        }
        return 0;
    }

    /**
     * Returns null when no config has the id; the first match wins.
     */
    public String getPartDescriptionById(int partId) {
        for (XmlPartConfig xmlPartConfig : xmlRoot.getXmlPartConfigs()) {
            if (xmlPartConfig.getId() == partId) {
                return xmlPartConfig.getDescription();
            }
        }
        return null;
    }

    /**
     * Defaults to true when the id is not configured.
     */
    public boolean getPartNeedBackUp(int partId) {

        if (findPartConfig(partId) != null) {
            return findPartConfig(partId).getXmlPartParam().needBackUp();
        }

        return true;
    }

}
