/*
 * Nested interfaces grouping byte, int, Long and String constants, all implicitly public static
 * final: status codes, source codes, key prefixes and time spans. Several groups reuse the same
 * numbers with different meanings, so a value must be read against its own group.
 */
package com.syvonia.kulaidian.entity.diy;

/**
 * 存放 与 服务端 共用的常量接口
 */
public interface ConstantConfig {

    interface VFromUser {

        interface CheckType {

            //涉黄
            byte TYPE_PORN = 1;
            //涉暴恐
            byte TYPE_TERRORISM = 2;
            //音频
            byte TYPE_AUDIO = 3;
        }

        interface TranscodeStatus {

            //转码状态，1：转码中；2：转码成功；3：转码失败
            byte STATUS_RUN = 1;
            byte STATUS_SUCCESS = 2;
            byte STATUS_ERROR = 3;
        }

        interface ArtificialCheck {

            //默认值 1：未审核；2：审核通过；3：审核不通过
            byte CHECK_STATUS_UNAUDITED = 1;
            byte CHECK_STATUS_ADOPT = 2;
            byte CHECK_STATUS_DISAGREE = 3;
        }

        /**
         * This group has four codes where ArtificialCheck has three. ADOPT is 3 here but 2 there,
         * so values from the two checks cannot be compared directly.
         */
        interface ComputerCheck {

            //1：未审核；2：审核中；3：审核通过；4：审核未通过
            byte CHECK_STATUS_UNAUDITED = 1;
            byte CHECK_STATUS_RUNING = 2;
            byte CHECK_STATUS_ADOPT = 3;
            byte CHECK_STATUS_DISAGREE = 4;
        }

        interface ComputerTask {

            //任务状态 1:未执行，2：执行中，3：执行成功，4：执行失败
            byte TASK_UNEXECUTED = 1;
            byte TASK_RUNING = 2;
            byte TASK_SUCCESS = 3;
            byte TASK_ERROR = 4;
        }

        interface User {

            //初审 1：初始；2：队列中；3：会审成功；4：会话失败
            byte STATUS_CHECK_RUN = 1;
            byte STATUS_TRANSCODE_ERROR = 2;
            byte STATUS_CHECK_ADOPT = 3;
            byte CHECK_STATUS_DISAGREE = 4;
        }

        interface CheckResult {

            // NSFW_TYPE  留用字段
            byte CHECK_VIDEO_RESULT_PASS = 1;      //通过
            byte CHECK_VIDEO_RESULT_REVIEW = 2;   //审核
            byte CHECK_VIDEO_RESULT_BLOCK = 3;    //阻止
        }

        interface Seed {

            String SEED = "YOUR_SEED";
        }

        interface Loop {

            /**
             * Written in hex but equal to 1 and 2; this flag has no 0 value.
             */
            byte STATUS_LOOP_NOT = 0x01;
            byte STATUS_LOOP_YES = 0x02;
        }
    }

    /**
     * 用户上传文件 来源
     */
    interface GrabVideo {
        //android来源更新
        byte SOURCE_APP = 0x01;
        //web上传
        byte SOURCE_WEB = 0x02;
        //计划任务上传
        byte SOURCE_PROGRAM = 0x03;
    }

    /**
     * 视频类型
     */
    interface Table_Status {
        //可见状态
        byte STATUS_SHOW = 1;
        //隐藏状态
        byte STATUS_HIDE = 2;
        //未知
        byte STATUS_UNKNOWN = 0;
    }

    interface Parsevideo {
        String PARSEVIDEO_HASH = "parsevideo_hash";
    }

    /**
     * Redis 键 前缀 配置
     */
    interface RedisKeyPrefix {

        //用户来源键存储 前缀
        String VFROM_USER = "VFU_";
        //用户来源视频键存储 前缀
        String VFROM_VIDEO_URL = "VIDEO_";
        //用户来源任务ID存储 前缀
        String VFROM_AUDIO_TASKID = "VATI_";
        //用户来源 音频识别 任务ID存储成一个 list 结构
        String VFROM_USER_LIST = "VFU_LIST";
    }

    /**
     * 视频来源
     */
    interface VtSource {
        //编辑上传
        byte VT_SOURCE_EDITORS = 1;
        //用户来源
        byte VT_SOURCE_USER = 2;

    }

    /**
     * Platform codes use -1 for unknown and positive numbers for known sources.
     * REPTILIAN_VIDEO_TIMEOUT shares this interface but is a duration of 5000 milliseconds, not a
     * code.
     */
    interface Reptilian {
        //未知
        int REPTILIAN_VIDEO_UNKNOWN = -1;
        //超时时间 毫秒
        int REPTILIAN_VIDEO_TIMEOUT = 5000;
        //抖音
        int REPTILIAN_VIDEO_DOUYIN = 1;
        //快手
        int REPTILIAN_VIDEO_KUAISHOU = 2;
        //微视
        int REPTILIAN_VIDEO_WEISHI = 3;
        //秒拍
        int REPTILIAN_VIDEO_MIAOPAI = 4;
        //小咖秀
        int REPTILIAN_VIDEO_XIAOKAXIU = 5;
        //美拍
        int REPTILIAN_VIDEO_MEIPAI = 6;
        //波波
        int REPTILIAN_VIDEO_BOBO = 7;
        //火山
        int REPTILIAN_VIDEO_HUOSHAN = 8;
        //Ins
        int REPTILIAN_VIDEO_IGTV = 9;
        //酷来点
        int REPTILIAN_VIDEO_KULAIDIAN = 8;
    }

    interface Time {
        interface Millisecond {
            /**
             * The L suffix makes each product long: ONE_DAY is 24 × 3,600 × 1,000 = 86,400,000 and
             * ONE_HOUR is 3,600,000. Both are boxed Long objects, so arithmetic on them unboxes.
             */
            Long ONE_DAY = 24 * 3600L * 1000;
            Long ONE_HOUR = 3600 * 1000L;
        }
    }
}
