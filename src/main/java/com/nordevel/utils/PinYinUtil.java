/*
 * Converts Chinese place names to lowercase pinyin without tones. First, whole words listed in
 * WORDS whose reading differs from their characters' readings are replaced. Then each remaining
 * character is looked up in CHAR_SPELLS, a character-to-syllable map that the static block builds
 * once by inverting SPELLS before getFullSpell can run. Characters with no entry, whether Chinese
 * or not, are copied unchanged. Nothing is written after class initialisation.
 */
package com.nordevel.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 城市名转拼音（天气接口按拼音查城市，如 "深圳" 得 "shenzhen"）。
 * The table covers the characters of the province and city names the app offers (the city table
 * in GaodeGetCityMsgUtils) plus 市/省/区 and the like, each with its place-name reading
 * (都 du, 重 chong, 长 chang, 厦 xia ...); ü is written v (吕梁 lvliang).
 */
public class PinYinUtil {

    /** 拼音 -> 读这个音的字 */
    private static final String[][] SPELLS = {
            {"a", "阿"}, {"an", "安鞍"}, {"ao", "澳"}, {"ba", "坝巴"}, {"bai", "白百"}, {"ban", "版"},
            {"bao", "保包宝"}, {"bei", "北贝"}, {"ben", "本"}, {"beng", "蚌"}, {"bi", "壁毕"}, {"bian", "边"},
            {"bin", "宾滨"}, {"bo", "亳博波"}, {"bu", "埠布"}, {"cang", "沧"}, {"cha", "察"},
            {"chang", "常昌长"}, {"chao", "巢朝潮"}, {"chen", "郴"}, {"cheng", "城成承澄"}, {"chi", "池赤"},
            {"chong", "充崇重"}, {"chu", "楚滁"}, {"chuan", "川"}, {"chun", "春"}, {"da", "大达"},
            {"dan", "丹儋郸"}, {"dao", "岛"}, {"de", "德"}, {"di", "地底迪"}, {"dian", "店"}, {"ding", "定顶"},
            {"dong", "东"}, {"du", "都"}, {"duo", "多"}, {"e", "鄂"}, {"en", "恩"}, {"er", "尔洱"},
            {"fan", "番"}, {"fang", "坊方防"}, {"fei", "肥"}, {"fen", "汾"}, {"feng", "封峰"}, {"fo", "佛"},
            {"fu", "抚浮福阜"}, {"gan", "感甘赣"}, {"gang", "冈岗港"}, {"gao", "高"}, {"gong", "贡"},
            {"gu", "古固"}, {"guan", "关莞"}, {"guang", "广"}, {"gui", "桂贵"}, {"guo", "果郭"}, {"ha", "哈"},
            {"hai", "海"}, {"han", "汉邯"}, {"hang", "杭"}, {"hao", "浩"}, {"he", "合和河菏贺鹤"},
            {"hei", "黑"}, {"heng", "衡"}, {"hong", "宏红"}, {"hu", "呼湖葫"}, {"hua", "化华花"},
            {"huai", "怀淮"}, {"huang", "皇黄"}, {"hui", "徽惠"}, {"ji", "吉济鸡"}, {"jia", "佳嘉家架"},
            {"jian", "建"}, {"jiang", "江疆"}, {"jiao", "焦"}, {"jie", "揭界节"}, {"jin", "晋津金锦"},
            {"jing", "京景荆靖"}, {"jiu", "九酒"}, {"ka", "喀"}, {"kai", "开"}, {"kang", "康"}, {"ke", "克"},
            {"kou", "口"}, {"kun", "昆"}, {"la", "拉"}, {"lai", "来莱"}, {"lan", "兰"}, {"lang", "廊"},
            {"le", "乐勒"}, {"li", "丽犁理里"}, {"lian", "连"}, {"liang", "凉梁"}, {"liao", "聊辽"},
            {"lin", "临林"}, {"ling", "岭陵"}, {"liu", "六柳"}, {"long", "陇龙"}, {"lou", "娄"},
            {"lu", "泸芦鲁"}, {"lun", "伦"}, {"luo", "洛漯"}, {"lv", "吕"}, {"ma", "玛马"}, {"mai", "迈"},
            {"mao", "茂"}, {"mei", "梅眉"}, {"men", "门"}, {"meng", "盟蒙"}, {"mi", "密"}, {"mian", "绵"},
            {"ming", "名明"}, {"mu", "木牡"}, {"na", "纳那"}, {"nan", "南"}, {"nao", "淖"}, {"nei", "内"},
            {"ning", "宁"}, {"nong", "农"}, {"nu", "怒"}, {"pan", "攀盘"}, {"ping", "平萍"}, {"pu", "普濮莆"},
            {"qi", "七旗齐"}, {"qian", "潜迁黔"}, {"qin", "秦钦"}, {"qing", "庆清青"}, {"qiong", "琼"},
            {"qiu", "丘"}, {"qu", "区曲衢"}, {"quan", "泉"}, {"rao", "饶"}, {"ren", "仁"}, {"ri", "日"},
            {"sa", "萨"}, {"san", "三"}, {"se", "色"}, {"sha", "沙"}, {"shan", "善山汕陕"}, {"shang", "上商"},
            {"shao", "绍邵韶"}, {"shen", "沈深神"}, {"sheng", "省"}, {"shi", "什十市施石"}, {"shu", "树"},
            {"shuang", "双"}, {"shui", "水"}, {"shun", "顺"}, {"shuo", "朔"}, {"si", "四斯"},
            {"song", "松"}, {"su", "宿肃苏"}, {"sui", "绥遂随"}, {"ta", "塔"}, {"tai", "台太泰"}, {"tan", "潭"},
            {"tang", "唐"}, {"tao", "桃"}, {"te", "特"}, {"tian", "天田"}, {"tie", "铁"}, {"ting", "亭"},
            {"tong", "同通铜"}, {"tou", "头"}, {"tu", "吐"}, {"tun", "屯"}, {"wan", "万"},
            {"wei", "卫威尾渭潍"}, {"wen", "文温"}, {"wu", "乌五吴无梧武芜"}, {"xi", "溪西锡"}, {"xia", "厦夏峡"},
            {"xian", "仙县咸"}, {"xiang", "乡湘襄香"}, {"xiao", "孝"}, {"xin", "信忻新"}, {"xing", "兴邢"},
            {"xiong", "雄"}, {"xu", "徐许"}, {"xuan", "宣"}, {"ya", "亚雅鸭"}, {"yan", "堰岩延彦烟盐"},
            {"yang", "扬阳"}, {"ye", "掖"}, {"yi", "义伊依宜沂益"}, {"yin", "银音"}, {"ying", "营鹰"},
            {"yong", "永"}, {"yu", "余峪榆玉"}, {"yuan", "元原源远"}, {"yue", "岳"}, {"yun", "云运"},
            {"zang", "藏"}, {"zao", "枣"}, {"ze", "则泽"}, {"zhan", "湛"}, {"zhang", "张漳"},
            {"zhao", "昭照肇"}, {"zhe", "浙"}, {"zhen", "圳镇"}, {"zheng", "郑"}, {"zhi", "指枝治芝"},
            {"zhong", "中忠"}, {"zhou", "周州洲舟"}, {"zhu", "株珠驻"}, {"zhuang", "庄"}, {"zi", "子孜淄自资"},
            {"zui", "嘴"}, {"zun", "遵"}, {"zuo", "作左"}
    };

    /** 整词读法与逐字拼音不同的地名 */
    private static final String[][] WORDS = {
            {"六安", "luan"}
    };

    /**
     * Filled once by the static initializer and only read after that.
     */
    private static final Map<Character, String> CHAR_SPELLS = new HashMap<Character, String>();

    static {
        // Each character of spell[1] maps to spell[0]. For example, {"chang", "常昌长"} maps 常, 昌 and
        // 长 each to "chang". If a character appeared under two syllables, the later entry would
        // win, because put overwrites.
        for (String[] spell : SPELLS) {
            for (int i = 0; i < spell[1].length(); i++) {
                CHAR_SPELLS.put(spell[1].charAt(i), spell[0]);
            }
        }
    }

    /**
     * 汉字转全拼（小写、无声调、不分隔），其它字符原样保留，如 "成都" 得 "chengdu"，"Hong Kong" 不变。
     * A Chinese character outside the table is also kept as it is.
     */
    public static String getFullSpell(String chinese) {
        // Whole-word readings are replaced first so their characters never reach the per-character
        // table: "六安" becomes "luan" before 六 could turn into "liu". The replacement is literal
        // and applies wherever 六安 occurs inside the name. A null name throws NullPointerException
        // here.
        for (String[] word : WORDS) {
            chinese = chinese.replace(word[0], word[1]);
        }
        StringBuilder spell = new StringBuilder();
        // Walks UTF-16 chars. A character outside the basic plane is two surrogate chars, neither
        // of which is in the map, so both are copied unchanged. An empty name gives "".
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            String s = CHAR_SPELLS.get(c);
            // Trace for "深圳市": 深 gives shen, 圳 gives zhen and 市 gives shi, so the result is
            // "shenzhenshi". Letters already produced by the WORDS step pass through as they are.
            spell.append(s != null ? s : String.valueOf(c));
        }
        return spell.toString();
    }
}
