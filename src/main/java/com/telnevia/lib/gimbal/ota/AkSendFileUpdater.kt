/*
 * Runs a firmware upgrade that sends the file to the device in numbered blocks, one at a time, and
 * waits for an acknowledgement before each next block. doStart copies the firmware to a cache
 * file, checks its two-byte header, reads the pages and computes the sha256Data digest. It then
 * sends the 0x10 request, and the device reply triggers splitIntoBlocks and the block loop. After
 * the last block it sends the 0x13 end frame and finishes on a completion push, a SHA-256 query or
 * a timeout. The integer state field and the Runnable timeouts on handler drive every step, and
 * SplitCallback handles all incoming commands.
 */
package com.telnevia.lib.gimbal.ota

import android.content.Context
import cn.wandersnail.commons.util.MathUtils
import cn.wandersnail.commons.util.StringUtils
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.parse.Cmd
import com.telnevia.lib.gimbal.parse.CmdSplitter
import com.telnevia.lib.gimbal.parse.Splitter
import com.telnevia.lib.gimbal.property.FirmwareProperty
import com.telnevia.lib.gimbal.request.CommandRequest
import com.telnevia.lib.gimbal.transport.GimbalConnection
import com.telnevia.lib.gimbal.transport.GimbalDevice
import com.telnevia.lib.gimbal.util.ByteUtil
import com.telnevia.lib.gimbal.util.ErrorCodeUtil
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile

/**
 * 流控分包升级。
 */
class AkSendFileUpdater(context: Context, device: GimbalDevice, firmware: Firmware) :
    BaseSendFileUpdater(context, device, firmware) {
    /**
     * Raw bytes from onDataReceive are queued here, and each parsed Cmd comes back through
     * SplitCallback.onSuccess.
     */
    private val splitter = CmdSplitter(gimbal, gimbal.executorService)//分包器
    /**
     * Used by blockTag, by progress reporting and by sendBlock, which compares the requested index
     * with it to count back-to-back resends of one block.
     */
    private var currentBlock = 0//当前块
    private var blockCount = 0//总块数
    private val blocks = ArrayList<ByteArray>()//拆包后的块列表
    /**
     * Only the starting value: init can override it from the firmware property cell, setTarget can
     * change it, and a 0x10 reply naming a target other than 0xFF replaces it.
     */
    private val defaultTargetAddress = if (firmware.type == Firmware.Type.REMOTE) 0x08 else 0x04//默认目标地址
    private var targetAddress = defaultTargetAddress//当前目标地址
    /**
     * Capped through incrementSendFailCount at MAX_RETRY_COUNT2; cleared by reset and by a
     * successful 0x10 reply.
     */
    private var sendFailCount = 0//发送失败重发的次数，最多5次
    /**
     * Counts end-frame resends after error replies; incrementBlockRetry fails the upgrade at 4,
     * and the counter is cleared only after that.
     */
    private var blockRetryCount = 0//结束帧重发次数计数器
    /**
     * Set to false when the 0x10 reply carries transfer type 0x01, so that splitIntoBlocks then
     * leaves out the first headerLength bytes.
     */
    private var sendFullFile = true//是否发送完整文件
    /**
     * Set to 8 for a GIMBAL file and to the full header size for 0xF1/0xF2 files; it stays 0 for
     * other 0xFE files, so header stripping then changes nothing.
     */
    private var headerLength = 0//固件头总字节数
    /**
     * Holds the final result of buildPackedPages and is sent unchanged whenever the device asks
     * with 0x4E.
     */
    private var sha256Data = ByteArray(32)//编码后的sha256
    /**
     * Only labels firmware sections in the log: the first 26 get a letter and later ones their
     * zero-based index.
     */
    private val pageLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()
    /**
     * Includes the header bytes; it is emptied right after splitIntoBlocks to free memory.
     */
    private var firmwareData = byteArrayOf()//去除无用字节后的固件数据
    private val requestBuilder = CommandRequest()//用于编码及发送指令
    /**
     * Added to the progress numerator; this class only ever sets it to 0.
     */
    private var sentBaseCount = 0//发送基数
    /**
     * After a successful 0x13 reply, true means waiting for the 0x3A push in state 4, and false
     * means waiting for a SHA-256 query in state 18.
     */
    private var waitSuccessPush = firmware.type == Firmware.Type.GIMBAL || firmware.type == Firmware.Type.USB_HUB || firmware.type == Firmware.Type.DUAL_CHIP_GIMBAL
    private var cacheFile: File? = null
    /**
     * Set only by readPagedFirmware for 0xF2 files; it adds the product code to the 0x10 request
     * and makes that request repeat every 100 ms.
     */
    private var needProductCheck = false//检查产品代号

    /**
     * 所有块共用一个标识。
     */
    private val blockTag: String
        get() = "SendBlock_$currentBlock"

    /**
     * Fires when no 0x10 reply arrives in time and resends the header until sendFailCount reaches
     * 5; each resend schedules this task again.
     */
    private val startRespTimeoutTask = Runnable {
        logAndRetry("开始应答超时") { sendFirmwareHeader() }
    }

    //块发送超时检测
    private val blockRespTimeoutTask = Runnable {
        // Fires when the write result for the current block is not reported within
        // requestTimeoutMillis; the resend counts toward the 15-resend cap in sendBlock.
        loge("块发送结果回调超时")
        //超时，重试
        sendBlock(currentBlock)
    }

    //块发送成功后等待设备应答超时
    private val blockWriteTimeoutTask = Runnable {
        // The write succeeded, but no 0x11 acknowledgement arrived within requestTimeoutMillis.
        loge("块应答超时，重发当前块")
        retryCount++
        try {
            logd("发送源数据：" + StringUtils.toHex(blocks[currentBlock]))
        } catch (e: Exception) {
        }
        sendBlock(currentBlock)
    }

    //所有块发送完成的应答超时
    private val allCompleteTimeoutTask = Runnable {
        // Scheduled by sendEndOfFile; it resends the end frame, which shares the 5-attempt
        // sendFailCount budget with header resends.
        logAndRetry("全部固件发送结束应答超时") { sendEndOfFile() }
    }

    /**
     * Acts as the watchdog in state 4: each 0x84 push restarts it, and 0x3A cancels it.
     */
    private val failTask = Runnable {
        onFail(getFailTypeString(context, 9))
    }

    /**
     * Used in state 18: if the device does not ask for the SHA-256 within 2 s, the upgrade counts
     * as completed.
     */
    private val sha256QueryTimeoutTask = Runnable {
        logd("时间到，设备未查询SHA256")
        onCompleted()
    }

    /**
     * Used in state 19: if no 0x4F mismatch report arrives within 3 s of sending the digest, the
     * upgrade counts as completed.
     */
    private val sha256MismatchTimeoutTask = Runnable {
        logd("时间到，未收到SHA256检验错误")
        onCompleted()
    }

    /**
     * The splitter callback must be set before any data arrives, because every reply is handled
     * there.
     */
    init {
        splitter.callback = SplitCallback()
        // This 2000 ms value times the header and block replies; sendEndOfFile raises its own wait
        // to at least 5000 ms.
        requestTimeoutMillis = 2000
        //根据配置文件修改目标地址
        val cell =
            device.properties.firmwareProperty.cells[firmware.type.value] as FirmwareProperty.Cell?
        if (cell != null) {
            //有配置时覆盖
            cell.updateCmdTargetAddress?.let { targetAddress = it }
            // Only non-null settings from the cell override the defaults chosen by firmware type.
            cell.needWaitSuccessCmdPush?.let { waitSuccessPush = it }
        }
    }


    /**
     * 设置发送目标地址。
     */
    override fun setTarget(target: Int) {
        // It replaces the address used in every command built after this call, but blocks that
        // were already split keep the old one.
        this.targetAddress = target
    }

    /**
     * 设置是否需要等待成功推送指令，由APP选择设置。
     *
     * @param required true，等待；false，不等待。
     */
    override fun setWaitSuccessPushCmdRequired(required: Boolean) {
        this.waitSuccessPush = required
    }

    /**
     * splitIntoBlocks uses blockSize as the payload size per block; doStart also needs the file to
     * be at least blockSize + 2 bytes long.
     */
    override fun getDefaultBlockSize() = 128

    /**
     * 读取一个固件的全部页，返回其页数
     * @param readAll 为false时，读到的数据不满整页则只保留实际读到的部分
     * @param fis 文件输入流
     * @param allBytes 数据集合
     * @param isNeedUpdate 是否需要写入[allBytes]，否则将页数清零并跳过这些页
     * @param countOffset 页数低字节在[allBytes]中的位置
     * @param dataOffset 页数高字节在[allBytes]中的位置
     */
    private fun readPages(
        readAll: Boolean,
        fis: RandomAccessFile,
        allBytes: ArrayList<Byte>,
        isNeedUpdate: Boolean,
        countOffset: Int,
        dataOffset: Int
    ): Int {
        // The page count comes from the two header bytes at countOffset and dataOffset, decoded
        // with the converter's false flag.
        val tmpConverter = ByteUtil.converter
        val count =
            tmpConverter.bytesToInt(
                false,
                byteArrayOf(allBytes[countOffset], allBytes[dataOffset])
            )//需要更新页数
        if (isNeedUpdate) {
            // The buffer is filled with 0xFF first, so a short read leaves 0xFF in the part that
            // was not read. For example, 3 pages is 3072 bytes, and a read of 2500 bytes leaves
            // 572 bytes of 0xFF unless readAll is false, in which case only the 2500 bytes are
            // kept.
            val bytes = ByteArray(count * 1024)
            for (index in bytes.indices) {
                bytes[index] = 0xFF.toByte()//未读到的数据为FF
            }
            // This shadows the page count: from here on it is the number of bytes read, or -1 at
            // end of file, and in that case the whole 0xFF buffer is appended.
            val count = fis.read(bytes)
            allBytes.addAll(
                if (count > 0 && count < bytes.size && !readAll) bytes.copyOfRange(
                    0,
                    count
                ).asList() else bytes.asList()
            )
        } else {
            // Zeroing the count in the copied header tells the device that this section has no
            // pages; the file CRC was already checked on the original bytes.
            allBytes[countOffset] = 0
            allBytes[dataOffset] = 0
            //跳过这些页
            fis.seek(fis.filePointer + count * 1024)
        }
        // The page count from the header is returned, even for skipped sections.
        return count
    }

    private fun notifyUpdating(type: Firmware.Type, percent: Int) {
        callback?.onDeviceUpdating(type, percent)
    }

    /**
     * The retry runs only while the shared counter is below the limit; at the limit,
     * incrementSendFailCount has already called onFail.
     */
    private fun logAndRetry(message: String, retryTask: () -> Unit) {
        loge(message)
        if (incrementSendFailCount()) {
            retryTask.invoke()
        }
    }


    /**
     * 构建分页的 SHA-256
     */
    private fun buildPackedPages(all: ByteArray) {
        // The data is split into 1024-byte pages and each page is passed through converter.encode;
        // results for up to 10 pages are joined and encoded as a group, and the group results are
        // joined and encoded once more into sha256Data.
        val tmpConverter = ByteUtil.converter
        val pkgSize = 1024
        //按页分包并编码
        val bytesList = ArrayList<ByteArray>()//所有分页
        var i = 0
        // The last page may be shorter than 1024 bytes; it is encoded at its real length, without
        // padding.
        while (i < all.size) {
            val end = i + pkgSize
            val bytes =
                tmpConverter.encode(if (end > all.size) all.copyOfRange(i, all.size) else all.copyOfRange(i, end))
            bytesList.add(bytes)
            i += pkgSize
        }
        //生成分组数据，最多10页一组
        val packedDataList = ArrayList<ByteArray>()
        val tmpData = ArrayList<Byte>()
        var counter = 0
        for (bytes in bytesList) {
            // With 25 pages, groups are closed at counter 10 (pages 0-9), at counter 20 (pages
            // 10-19), and on the last page (pages 20-24), which gives three group results.
            if (counter > 0 && counter % 10 == 0) {
                //够10页了，编码后加入分组
                packedDataList.add(tmpConverter.encode(tmpData.toByteArray()))
                tmpData.clear()
            }
            tmpData.addAll(bytes.toList())
            //最后一页不管够不够组数都直接加了
            if (counter == bytesList.size - 1) {
                // The last page always closes its group, so exactly 10 or 20 pages give no empty
                // extra group; empty input gives no groups at all, and sha256Data is then the
                // encoding of an empty array.
                packedDataList.add(tmpConverter.encode(tmpData.toByteArray()))
            }
            counter++
        }
        //将分组数据按原顺序排列
        tmpData.clear()
        for (byteArray in packedDataList) {
            tmpData.addAll(byteArray.toList())
        }
        // The group results are joined in their original order, so changing the page order or the
        // group size changes the digest the device checks.
        sha256Data = tmpConverter.encode(tmpData.toByteArray())
    }

    /**
     * 检测是否是有效的固件[fwHead]，[fwType]固件类型
     */
    private fun checkFirmwareHeader(fwHead: Int, fwType: Int): Boolean {
        //固件信息头
        val head =
            when (fwHead) {
                // Only these three header values are accepted; doStart then reads 0xF1/0xF2 as
                // paged firmware and 0xFE as gimbal firmware.
                0xF1 -> "固件信息头版本：2.0"
                0xF2 -> "固件信息头版本：3.0"
                0xFE -> "固件信息头版本：1.0"
                else -> {
                    // A leading zero is added for one-digit values, so 0xA is shown as "0a".
                    val hexHead = fwHead.toString(16)
                    onFail(
                        getFailTypeString(context, 4) + ", 固件信息头：${if (hexHead.length < 2) "0" else ""}$hexHead"
                    )
                    return false
                }
            }
        logd(head)
        //固件类型
        if (fwType != firmware.type.value) {
            // The type byte from the file must equal the expected firmware type value exactly.
            onFail(getFailTypeString(context, 4) + ", 固件包类型：$fwType，目标类型：" + firmware.type)
            return false
        }
        logd("固件类型：${firmware.type.descriptionCn}")
        return true
    }

    /**
     * 读取固件
     */
    private fun readGimbalFirmware(fis: RandomAccessFile): ByteArray {
        val bytes: ByteArray
        // For a GIMBAL file, the page counts for boards A, B and C sit in the header as byte pairs
        // at 2-3, 4-5 and 6-7, followed by each board's pages in that order.
        if (firmware.type == Firmware.Type.GIMBAL) {
            //云台固件头，A、B、C板的页数
            headerLength = 8;//前8个字节
            val all = ArrayList<Byte>()
            // The position is moved back to 0 so the header copy includes the two bytes doStart
            // already read.
            val temp = ByteArray(8)
            fis.seek(0L)
            fis.read(temp)
            all.addAll(temp.toList())
            val entryA = 2
            val entryB = 4
            val entryC = 6
            val dataA = 3
            val dataB = 5
            val dataC = 7
            // readAll is true, so each board section is always padded out to whole pages with
            // 0xFF.
            val pagesA = readPages(true, fis, all, firmware.isNeedUpdate(0), entryA, dataA)
            val pagesB = readPages(true, fis, all, firmware.isNeedUpdate(1), entryB, dataB)
            val pagesC = readPages(true, fis, all, firmware.isNeedUpdate(2), entryC, dataC)
            logd(
                "需要升级的板：${if (firmware.isNeedUpdate(0)) "[A:${pagesA}页] " else ""}${
                    if (firmware.isNeedUpdate(1)) "[B:${pagesB}页] " else ""
                }${if (firmware.isNeedUpdate(2)) "[C:${pagesC}页]" else ""}"
            )
            bytes = all.toByteArray()
        } else {
            //按1024字节整页读取
            val size = fis.length()
            // The file is rounded up to whole 1024-byte pages, not counting the 2 header bytes; a
            // 2051-byte file gives 2049 data bytes, so 3 pages and a 3072-byte buffer.
            val size2 = (size - 2) / 1024 + if ((fis.length() - 2) % 1024 != 0L) 1 else 0
            bytes = ByteArray((size2 * 1024).toInt())//不满1页的取满
            val count = fis.read(bytes)
            // Reading starts after the 2 header bytes, so the buffer holds only firmware data, and
            // any unread tail is set to 0xFF.
            if (count < bytes.size) {
                for (i in count until bytes.size) {
                    bytes[i] = 0xFF.toByte()
                }
            }
            // Only this branch computes sha256Data; the GIMBAL branch leaves the field as it was.
            buildPackedPages(bytes)
        }
        fis.close()
        return bytes
    }

    /**
     * 读取分页固件
     *
     * @param fis
     * @param usePack 是否启用产品代号验证
     */
    private fun readPagedFirmware(fis: RandomAccessFile, usePack: Boolean): ByteArray? {
        val all = ArrayList<Byte>()
        //读取CRC（头和类型已读过）
        var pageCount = 0
        // These are file bytes 2 and 3, because doStart already read the type and header bytes.
        val crcLow = fis.readByte()
        val crcHigh = fis.readByte()
        val crcTmp =
            ByteUtil.converter.bytesToInt(
                false,
                byteArrayOf(crcLow, crcHigh)
            ) and 0xFFFF//标准CRC
        // Byte 4 holds the number of firmware sections; each section has a 2-byte page count in
        // the header.
        pageCount = fis.read()
        //头部整个字节数组
        fis.seek(0L)
        //固件数目*2：每个A\B\C等固件的页数
        //+5：Head+Type+CRC+Count
        //+固件数目*10：各个固件的产品代号
        val headTotalBytes = 5 + pageCount * 2 + if (usePack) pageCount * 10 else 0
        // The header size is 5 + 2n, plus 10n when product codes are present; for example, 3
        // sections with codes give 5 + 6 + 30 = 41 bytes.
        val headTmp = ByteArray(headTotalBytes)
        fis.read(headTmp)
        all.addAll(headTmp.toList())
        logd("固件数：${pageCount}, CRC：${crcTmp}(0x${StringUtils.toHex(crcTmp)})")
        //读取全部数据并计算CRC
        fis.seek(4)//跳过头、类型、CRC再计算
        // The CRC is computed over everything from byte 4 to the end of the file, including the
        // section count and header fields, with the CCITT XModem variant.
        val tmpBytes = ByteArray((fis.length() - 4).toInt())
        fis.read(tmpBytes)
        val crcCalc = MathUtils.calcCRC_CCITT_XModem(tmpBytes)
        // A mismatch stops before any data reaches the device.
        if (crcTmp != crcCalc) {
            onFail(getFailTypeString(context, 2), "固件CRC检验失败！APP计算的CRC：$crcCalc")
            return null
        } else {
            logi("CRC比对通过！")
        }
        if (usePack) {
            needProductCheck = true
            // Product-coded files are refused when the device has no product code, because nothing
            // could be matched.
            if (device.properties.productCode.isEmpty()) {
                onFail("此产品未适配该固件包的升级方式")
                return null
            }
            val tmpData = ArrayList<Byte>()
            var offset: Int
            //产品代号区内的序号，每10个字节一个产品代号
            var offsetStartIndex = -1
            // The last 10n header bytes are scanned as n slots of 10 bytes each, and NUL bytes are
            // dropped.
            for (i in headTotalBytes - (pageCount * 10) until headTotalBytes) {
                offsetStartIndex++
                //跳过\0
                val char = headTmp[i]
                // A NUL byte is skipped unless it closes a slot or the header, because those
                // positions still have to finish the current code.
                if (char == '\u0000'.code.toByte() && ((offsetStartIndex + 1) % 10) != 0 && i != headTotalBytes - 1) {
                    continue
                }
                if (char != '\u0000'.code.toByte()) {
                    tmpData.add(char)
                }
                if (((offsetStartIndex + 1) % 10) == 0 || i == headTotalBytes - 1) {
                    //够10个字节或者到数据结尾即提取产品代号
                    offset = i
                    // The slot passes when its text contains the device product code, so the
                    // device code may be a substring of the file code; any failing slot stops the
                    // upgrade.
                    val productCode = String(tmpData.toByteArray())
                    tmpData.clear()
                    //如果固件数超过1个，输出固件偏移位置
                    logd("${if (pageCount > 1) "固件【${offset}】中提取的产品代号：" else "固件中提取的产品代号："}${productCode}")
                    //检查产品代号
                    if (!productCode.contains(device.properties.productCode)) {
                        onFail(getFailTypeString(context, 5))
                        return null
                    }
                }
            }
            logi("产品与固件比对通过！")
        }
        // From here on, headerLength is the full header size, and splitIntoBlocks uses it when the
        // device asks for the firmware part only.
        headerLength = all.size
        //跳过之前读过的部分
        fis.seek(headerLength.toLong())
        //依次读取各固件的数据，页数在固件头中从第5个字节开始，每个固件2个字节
        val last = 1
        val begin = 5
        val step = 2
        var fileStr = ""
        // Section k (counted from 0) reads its page count from header bytes 5+2k and 6+2k, and is
        // either copied or zeroed and skipped, depending on firmware.isNeedUpdate(k).
        for (i in last..pageCount) {
            val count =
                readPages(
                    false,
                    fis,
                    all,
                    firmware.isNeedUpdate(i - last),
                    begin + (i - last) * step,
                    begin + (i - last) * step + 1
                )
            // Sections after the 26th get their zero-based number instead of a letter.
            val pageTag = if (i <= pageLetters.size) pageLetters[i - last].toString() else "${i - last}"
            fileStr += "[$pageTag:${count}页] "
        }
        logd("需要升级的固件：$fileStr")
        fis.close()
        val bytes = all.toByteArray()
        // Only the data after the header is hashed, but the returned array keeps the header, and
        // sendFirmwareHeader counts its pages from that array.
        val data = bytes.copyOfRange(headerLength, bytes.size)
        buildPackedPages(data)
        return bytes
    }

    /**
     * 分块发送
     *
     * @param blockIdx 块索引
     */
    private fun sendBlock(blockIdx: Int) {
        // The method returns without failing; when the data channel reopens in state 6 or 21,
        // onDataChannelOpen sends the current block again.
        if (device.gimbalConnectionState != 2) {
            logw("设备未连接，取消发送第${blockIdx}块")
            return
        }
        // This catches both a cancelled upgrade and an index past the last block.
        if (!isInitialized || blockIdx >= blockCount) {
            onFail("升级已取消或固件为空或没有固件数据可发了")
            return
        }
        // blockIndex counts resends of the same block in a row; the 15th one fails the upgrade,
        // and moving to another block resets the count.
        if (blockIdx == currentBlock) {
            //同一块，连续重发不能超过15次
            blockIndex++
            if (blockIndex >= 15) {
                onFail("第${blockIdx}块连续重发次数超时限制")
                return
            }
        } else {
            blockIndex = 0
        }
        // Any pending timeout is removed first, so that only one block-response timer is ever
        // pending.
        handler!!.removeCallbacks(blockRespTimeoutTask)
        //修改标识
        state = 6
        currentBlock = blockIdx
        //发送此块
        logv("发送第${blockIdx}块")
        // The tag contains the block index, so onDataWrite ignores write results for other blocks;
        // a copy is sent so the stored block is not changed.
        gimbal.availableCommunicatorHolder?.write(blockTag, device, blocks[blockIdx].copyOf())
        //延时检测是否有应答
        handler!!.postDelayed(blockRespTimeoutTask, requestTimeoutMillis.toLong())
    }

    /**
     * 增加结束帧重发次数并检测是否超过4次
     */
    private fun incrementBlockRetry(): Boolean {
        // This returns true for the first three calls; the fourth call reaches 4, calls onFail and
        // returns false.
        if (++blockRetryCount >= 4) {
            onFail(getFailTypeString(context, 0))
        }
        return blockRetryCount < 4
    }

    /**
     * 增加发送失败重发次数并检测是否超过次数限制
     */
    private fun incrementSendFailCount(): Boolean {
        // This allows 4 retries: the fifth increment reaches MAX_RETRY_COUNT2, fails the upgrade
        // and returns false.
        if (++sendFailCount >= MAX_RETRY_COUNT2) {
            onFail(getFailTypeString(context, 0))
        }
        return sendFailCount < MAX_RETRY_COUNT2
    }

    /**
     * 发送结束帧
     */
    private fun sendEndOfFile() {
        //修改升级状态
        state = 11
        // The wait is at least 5000 ms; with the 2000 ms set in init, the end-frame timeout is
        // 5000 ms.
        var delay = requestTimeoutMillis.toLong()
        if (delay <= 5000) {
            //至少等待5秒
            delay = 5000L
        }
        //延时检测超时
        handler!!.postDelayed(allCompleteTimeoutTask, delay)
        //发送结束帧
        val bytes = requestBuilder.build(targetAddress, 1, 0x13, 0, byteArrayOf())
        // The tag is built from command 0x13 with the same -1 and 1 arguments as the header tag;
        // onDataWrite only reacts to block tags, so nothing checks this write result.
        gimbal.availableCommunicatorHolder?.write(
            ByteUtil.converter.makeTag(
                0x13,
                -1,
                1
            ), device, bytes.copyOf()
        )
    }

    /**
     * 发送固件头
     */
    private fun sendFirmwareHeader() {
        //修改升级状态
        state = 1
        // The timeout is scheduled before the write, so a lost request still leads to a retry.
        handler!!.postDelayed(startRespTimeoutTask, requestTimeoutMillis.toLong())
        val dataBytes = firmwareData
        // The page count rounds up; 2049 bytes give 3 pages. It is taken from firmwareData
        // including any header.
        val count = dataBytes.size / 1024 + if (dataBytes.size % 1024 == 0) 0 else 1
        val countBytes = MathUtils.numberToBytes(false, count.toLong(), 2)
        val bytes =
            if (needProductCheck) {
                //页数2字节+产品代号10字节
                val resData = ByteArray(2 + 10)
                // Layout: a 2-byte page count, then product code bytes from offset 2; unused bytes
                // up to 12 stay zero.
                countBytes.copyInto(resData, destinationOffset = 0, startIndex = 0, endIndex = 2)
                val pcBytes = device.properties.productCode.toByteArray()
                pcBytes.copyInto(
                    resData,
                    destinationOffset = 2,
                    startIndex = 0,
                    endIndex = pcBytes.size
                )
                // With the type byte in front, the payload is 13 bytes: type, page count, product
                // code.
                requestBuilder.build(targetAddress, 1, 0x10, 0, byteArrayOf(firmware.type.value.toByte()) + resData)
            } else {
                //固件类型1字节+页数2字节
                requestBuilder.build(
                    targetAddress,
                    1,
                    0x10,
                    0,
                    byteArrayOf(firmware.type.value.toByte(), countBytes[0], countBytes[1])
                )
            }
        //发送请求，需要检查产品代号时持续重发直到状态改变
        gimbal.executorService.execute {
            // Without a product check the request is written once; with one, it repeats every 100
            // ms until the 0x10 reply or any failure moves state away from 1.
            while (true) {
                gimbal.availableCommunicatorHolder?.write(
                    ByteUtil.converter.makeTag(
                        0x10,
                        -1,
                        1
                    ), device, bytes.copyOf()
                )
                logd("发送固件下载请求指令")
                Thread.sleep(100)
                if (state != 1 || !needProductCheck) {
                    break
                }
            }
        }
    }

    /**
     * 将固件数据分包生成块数据。
     */
    private fun splitIntoBlocks() {
        // With no data, the blocks and blockCount from before are left as they were.
        if (firmwareData.isEmpty()) {
            return
        }
        //清除之前的，防止重复
        blocks.clear()
        var newFirmwareData = firmwareData
        // Stripping happens only when the device asked for the firmware part only and a header
        // length is known.
        if (!sendFullFile && headerLength > 0) {
            //只发送实际固件部分，去掉固件头
            newFirmwareData = firmwareData.copyOfRange(headerLength, newFirmwareData.size)
        }
        //分包数量
        val count = newFirmwareData.size / blockSize + if (newFirmwareData.size % blockSize == 0) 0 else 1
        // The block count rounds up; with 300 bytes and a block size of 128 there are 3 blocks
        // with payloads of 128, 128 and 44 bytes.
        for (i in 0 until count) {
            //+2：每包携带包序号
            var data = MathUtils.numberToBytes(false, i.toLong(), 2)
            // Each block's payload is its 2-byte index followed by its slice of data, wrapped as
            // command 0x11 to the current target address.
            var blockData = newFirmwareData.copyOfRange(
                i * blockSize,
                if (i * blockSize + blockSize > newFirmwareData.size) newFirmwareData.size else i * blockSize + blockSize
            )
            //包序号后追加块数据
            data += blockData
            //将每个块数据打包
            data = requestBuilder.build(targetAddress, 1, 0x11, 0, data)
            //块加入到块列表
            blocks.add(data)
        }
        // blockCount is what sendBlock checks against and the progress denominator.
        blockCount = blocks.size
        logd("包大小：${packageSize}，块大小：${blockSize}，总块数：${blockCount}")
    }

    /**
     * 固件读取完成后，开始升级或先连接设备
     */
    private fun beginUpgrade() {
        // This runs only straight after doStart finished reading, while state is still 14.
        if (state != 14) {
            return
        }
        if (device.gimbalConnectionState != 2) {
            logw("设备未连接，尝试连接")
            // The header is sent later by onDataChannelOpen, which sees state 14 once the
            // connection opens.
            connectDevice(gimbal.connectionMap[device.id] as GimbalConnection?)
        } else {
            sendFirmwareHeader()
        }
        //通知开始
        postToMain {
            callback?.onStart()
        }
    }

    /**
     * 上报发送进度
     */
    private fun reportProgress() {
        // The progress numerator is one more than the current block; block index 4 of 10 reports
        // 5/10.
        onProgress({
            callback?.onProgress(sentBaseCount + currentBlock + 1, blockCount)
        })
    }

    override fun doStart() {
        try {
            // reset must come first, because it clears the counters and header flags from an
            // earlier attempt.
            reset()
            state = 14
            //打开固件输入流
            val input = openFirmwareInputStream()
            if (input == null) {
                onFail(getFailTypeString(context, 2), "固件文件不存在")
                return
            }
            // The firmware is copied to a cache file under a random name, so it can be read with
            // RandomAccessFile; release deletes the file.
            cacheFile = File(context.cacheDir, StringUtils.randomUuid())
            //缓存到本地文件
            input.use {
                FileOutputStream(cacheFile!!).use { output ->
                    val bytes = ByteArray(1024)
                    var size = 0
                    while (input.read(bytes).also { size = it } != -1) {
                        output.write(bytes, 0, size)
                    }
                }
            }
            // The file must be at least blockSize + 2 bytes long: the 2 header bytes plus at least
            // one block.
            if (cacheFile!!.length() < blockSize + 2) {
                //文件长度不足块大小+2字节固件标识
                onFail(getFailTypeString(context, 2), "固件==null或长度<块大小+固件标识")
                return
            }
            val fis = RandomAccessFile(cacheFile!!, "r")
            fis.use {
                //读取标识及类型信息[2字节]
                val infoBytes = ByteArray(2)
                fis.read(infoBytes)
                // Byte 0 is the firmware type and byte 1 the header format; both are read as
                // unsigned values.
                val info = infoBytes[1].toInt() and 0xFF//信息头（第2个字节）
                val type = infoBytes[0].toInt() and 0xFF//固件类型值（第1个字节）
                if (!checkFirmwareHeader(info, type)) {
                    return
                }
                // A null result means readPagedFirmware has already called onFail, so the method
                // returns without starting.
                firmwareData = when (info) {
                    0xF1, 0xF2 -> readPagedFirmware(
                        fis,
                        info == 0xF2
                    )
                        ?: return

                    0xFE -> readGimbalFirmware(fis)
                    else -> throw Exception("未知的固件信息头")
                }
            }
            beginUpgrade()
        } catch (e: Exception) {
            // Any I/O or parsing exception ends the upgrade as a firmware-file failure.
            onFail(getFailTypeString(context, 2), e.message ?: "")
        }
    }

    //已连接
    override fun onDataChannelOpen() {
        //处理延时操作。
        when (state) {
            // States 14 and 1 mean the header has not been accepted yet, so the request is sent
            // again.
            14, 1 -> {
                sendFirmwareHeader()
            }

            // In states 6 and 21 blocks are already split, so sending resumes at currentBlock.
            6, 21 -> {
                sendBlock(currentBlock)
            }

            else -> {
                // In any other upgrading state, a reconnect cannot be resumed.
                if (isUpdating()) {
                    onFail("连接断开，并且在不支持继续的状态")
                }
            }
        }
    }


    //读到数据
    override fun onDataReceive(data: ByteArray) {
        //数据加入分包器
        splitter.enqueue(data)
    }

    //写数据结果
    override fun onDataWrite(success: Boolean, tag: String, data: ByteArray) {
        // Only write results with the current block's tag in state 6 count; other writes and late
        // results are ignored.
        if (success) {
            //升级标签且为发送块状态
            if (blockTag == tag && 6 == state) {
                handler!!.removeCallbacks(blockRespTimeoutTask)
                logv("第${currentBlock}块发送成功")
                // Once the block is written, the timer waits for the device's 0x11
                // acknowledgement.
                handler!!.postDelayed(blockWriteTimeoutTask, requestTimeoutMillis.toLong())
                //上报进度
                reportProgress()
            }
        } else {
            if (blockTag == tag && 6 == state) {
                handler!!.removeCallbacks(blockRespTimeoutTask)
                loge("第${currentBlock}块发送失败")
                // After a failed write, the same block is resent after 200 ms, which counts toward
                // the 15-resend cap in sendBlock.
                handler!!.postDelayed({
                    retryCount++
                    sendBlock(currentBlock)
                }, 200)
            }
        }
    }

    /**
     * The cache file and the queued bytes are cleaned up before the base class releases the rest.
     */
    override fun release() {
        cacheFile?.delete()
        splitter.clearQueue()
        super.release()
    }

    /**
     * targetAddress, waitSuccessPush, needProductCheck and blockRetryCount are not reset here.
     */
    override fun reset() {
        super.reset()
        currentBlock = 0//当前块
        sendFailCount = 0//发送失败重发的次数
        sentBaseCount = 0
        sendFullFile = true
        headerLength = 0
    }

    /**
     * The reported progress is blockCount/blockCount, so the bar reaches 100% whatever block was
     * last reported.
     */
    override fun updateProgressToComplete() {
        postToMain {
            callback?.onProgress(blockCount, blockCount)
        }
    }

    /**
     * Handles every parsed command from the splitter.
     */
    inner class SplitCallback : Splitter.SplitterCallback<Cmd> {
        override fun onError(error: String) {
            loge(error)
        }

        /**
         * Commands not addressed to 0x03 or to the broadcast address 0xFF are dropped. Each
         * command ID checks the state it expects before changing anything, and short payloads
         * throw and are caught and logged below.
         */
        override fun onSuccess(cmd: Cmd) {
            //不等于App，并且不是广播地址，丢弃
            if (cmd.dest != 0x03 && cmd.dest and 0xFF != 0xFF) {
                logw("目标不是app，忽略：${StringUtils.toHex(cmd.originCmd)}")
                return
            }
            try {
                val data = cmd.data
                when (cmd.cmdId) {
                    // Only handled in state 1; a later duplicate reply is ignored.
                    0x10 -> {
                        //结果
                        val result = data[0]
                        if (1 == state) {
                            handler!!.removeCallbacks(startRespTimeoutTask)//移除设备无回复应答
                            // Result 0 accepts the request and moves to state 21, from which the
                            // blocks are built and sent.
                            if (result.toInt() == 0) {
                                //可以传输
                                state = 21
                                logi(
                                    when {
                                        data.size >= 3 -> {
                                            // Bytes 1 and 2 are optional: transfer type 0x01 means
                                            // the firmware part only, and target 0xFF keeps the
                                            // current address.
                                            val fullType = data[1].toInt() and 0xFF//传输类型
                                            val target = data[2].toInt() and 0xFF//目标地址
                                            if (fullType == 0x01) {
                                                sendFullFile = false
                                                if (target == 0xFF) "应答：固件下载请求，实际固件部分 + 默认目标" else {
                                                    targetAddress = target
                                                    "应答：固件下载请求，实际固件部分 + 目标($target)"
                                                }
                                            } else {
                                                "应答：固件下载请求，完整文件 + 默认目标"
                                            }
                                        }

                                        else -> "应答：固件下载请求，完整文件 + 默认目标"
                                    }
                                )
                                // The budget is cleared so the end frame later gets its own 5
                                // attempts.
                                sendFailCount = 0
                                splitIntoBlocks()
                                firmwareData = byteArrayOf()//释放内存
                                // Block 0 is sent after 1 s only if state is still 21; if state
                                // has already changed, no second start is made.
                                handler!!.postDelayed({
                                    //防止收不到应答时功能错乱
                                    if (state == 21) {
                                        sendBlock(0)
                                    }
                                }, 1000)
                            } else {
                                //错误
                                val errorString =
                                    ErrorCodeUtil.describe(
                                        1,
                                        result
                                    )
                                // A non-zero result fails with its described text, or with the raw
                                // code when there is no description.
                                onFail(
                                    result.toInt(),
                                    errorString.ifEmpty { "错误码=${result.toInt()}" })
                            }
                        }
                    }

                    // The index comes from the first two bytes, decoded with the same false flag
                    // splitIntoBlocks used to encode it.
                    0x11 -> {
                        handler!!.removeCallbacks(blockWriteTimeoutTask)
                        val index =
                            ByteUtil.converter.bytesToInt(false, byteArrayOf(data[0], data[1]))
                        logi("应答：成功接收第${index}块")
                        // The next block follows the index the device acknowledged, not
                        // currentBlock, so a late ack for an earlier block sends the block after
                        // it again.
                        if (index < blocks.size - 1) {
                            //发下一块
                            sendBlock(index + 1)
                        } else {
                            //已发送到最后一块，发送结束帧
                            sendEndOfFile()
                            return
                        }
                    }

                    // Ignored unless the end frame is pending, in state 11.
                    0x13 -> {
                        //全部文件完成
                        logi("应答：全部文件结束，code=${data[0].toInt()}")
                        if (11 != state) {
                            return
                        }
                        handler!!.removeCallbacks(allCompleteTimeoutTask)
                        // Code 0 means the device accepted the whole file.
                        if (data[0].toInt() and 0xFF == 0) {
                            if (!waitSuccessPush) {
                                //不等待成功推送时，等待设备查询SHA256
                                logd("正在等待设备查询SHA256...")
                                // The 2 s SHA-256 query timeout completes the upgrade unless 0x4E
                                // arrives first.
                                state = 18
                                handler!!.postDelayed(sha256QueryTimeoutTask, 2000)
                                return
                            }
                            //等待成功推送
                            logd("正在等待完成...")
                            // State 4 waits for the 0x3A push, with failTask as the deadline.
                            state = 4
                            postToMain {
                                callback?.onFinishing()
                            }
                            //超时未收到完成推送则失败
                            handler!!.postDelayed(failTask, finishingTimeoutMillis)
                        } else {//应答错误
                            // Codes 4 and 8 fail at once; any other code resends the end frame up
                            // to three times.
                            when (data[0].toInt() and 0xFF) {
                                4 -> onFail("升级步骤错误")
                                8 -> onFail("固件错误")
                                else -> {
                                    // At the limit, onFail has already run, and the counter is
                                    // cleared for a later attempt.
                                    if (!incrementBlockRetry()) {
                                        blockRetryCount = 0
                                        return
                                    }
                                    sendEndOfFile()
                                }
                            }
                        }
                    }

                    0x84 -> {
                        //升级进度
                        if (data.size >= 3) {
                            logi("设备推送：升级进度=${data[2].toInt()}")
                            val targetType = data[1].toInt()
                            // Byte 1 chooses the reported firmware type, and unknown values fall
                            // back to this upgrade's type; byte 2 is the percent.
                            val type = when (targetType) {
                                0 -> Firmware.Type.GIMBAL
                                1 -> Firmware.Type.USB_HUB
                                2 -> Firmware.Type.REMOTE
                                3 -> Firmware.Type.MULTIFUNCTION_KNOB
                                else -> firmware.type
                            }
                            notifyUpdating(type, data[2].toInt())
                        } else {
                            logi("设备推送：升级进度")
                        }
                        // In state 4 each progress push restarts the failTask deadline, so a
                        // device that keeps reporting progress is not timed out.
                        if (4 != state) {
                            return
                        }
                        handler!!.removeCallbacks(failTask)
                        handler!!.postDelayed(failTask, finishingTimeoutMillis)
                    }

                    // This is answered in any state; only in state 18 does it move on to state 19
                    // and start the 3 s mismatch timer.
                    0x4E -> {
                        //设备查询SHA256，APP回复
                        logi("设备查询SHA256")
                        logd("发送SHA256：${StringUtils.toHex(sha256Data)}")
                        handler!!.removeCallbacks(sha256QueryTimeoutTask)
                        requestBuilder.send(
                            null,
                            device,
                            targetAddress,
                            0x4E,
                            sha256Data.copyOf()
                        )
                        if (18 == state) {
                            state = 19
                            //3秒内未收到SHA256检验错误则视为完成
                            handler!!.postDelayed(sha256MismatchTimeoutTask, 3000)
                        }
                    }

                    // Byte 0 chooses the error table and byte 1 is the code; either ends the
                    // upgrade.
                    0x4F -> {
                        //SHA256检验错误
                        val status = data[0]
                        val errorCode = data[1]
                        val errorString = ErrorCodeUtil.describe(status.toInt(), errorCode)
                        onFail(
                            errorCode.toInt(),
                            errorString.ifEmpty { "错误码=${data[1].toInt()}" })
                    }

                    // The completion push cancels the watchdog and completes the upgrade unless
                    // state is 2 or 3.
                    0x3A -> run {
                        logi("设备推送：升级完成广播")
                        handler!!.removeCallbacks(failTask)
                        if (2 != state && 3 != state) {
                            onCompleted()
                        }
                    }

                    else -> {
                    }
                }
            } catch (e: Exception) {
                // Payloads too short for the indexes used above throw and are only logged here, so
                // the matching timeout task decides what happens next.
                loge("解析异常: ${e.message}, 数据：${StringUtils.toHex(cmd.originCmd)}")
            }
        }
    }

    companion object {
        /**
         * This limit is shared by header and end-frame resends through incrementSendFailCount.
         */
        private const val MAX_RETRY_COUNT2 = 5
    }
}
