/*
 * Gathers the server addresses the client calls, as public static Strings built once when the
 * class is initialized. IPTU comes from the system property ipconfig.iptu, with a built-in
 * default, and nearly every other address is IPTU plus a script name, while Morentouxiang is a
 * fixed absolute address. Because the concatenations run only once at class load, setting the
 * property must happen before the class is first used, and reassigning IPTU later leaves every
 * derived address unchanged. Several constants name the same script and are told apart only by the
 * query parameters callers append.
 */
package com.dravitro.commonhequn.http;

/**
 * Used only through its static fields, none of which is final, so any code can overwrite an
 * address at runtime. IPTU must stay declared above the fields that read it, since a forward
 * reference by simple name in a static initializer does not compile. The default base ends in a
 * slash, so a property value without one would glue each script name onto the base's last path
 * segment.
 */
public class IPConfig {




    //图片公共路径
    public static String IPTU=System.getProperty("ipconfig.iptu", "https://www.app-server.example/");
    //默认头像
    public static String Morentouxiang="http://www.test-server.example/images/make_friends_index_item_igv_touxiang_default1.png";
    //登录
    public static String LOGIN=IPTU+"login_interface2.php";
    //第三方登陆
    public static String OTHERLOGIN=IPTU+"register_other.php";
    //发送短信验证码接口;
    public static String DUANXINYANZHENG=IPTU+"smsSend_inter.php";
    //用户注册接口
    public static String REGISTER=IPTU+"register_interface.php";
    //活动首页
    public static String HUODONG=IPTU+"list_inter.php";
    //活动详情页
    public static String HUODONGXIANGQING=IPTU+"view_inter.php";
    //口述帮助和，口述求职id点赞
    public static String HUODONGXIANGQING2=IPTU+"view_inter2.php";
    //1 on 详细内容 每个栏目的首页 帮助一下,点赞,同求,自己的求助删除求助
    public static String BANGZHU=IPTU+"help_inter.php";
    //更新
    public static String GENGXIN=IPTU+"check_inter.php";
    //个人资料（昵称+签名:xml_inter.php?type=nickname&id=用户id
    public static String NICHENGQIANMING=IPTU+"xml_inter.php";
    //更改密码 updpass_interface.php?userid=用户ID&jmd5=已加密的原密码&pass=新密码
    public static String UPMIMA=IPTU+"updpass_interface.php";
    //关注、解除公益
    public static String AIXINJIELI=IPTU+"gongyi_inter.php";
    //捐助 juanzhu_inter.php?fuwucode=JuanZhu&asid=用户id&Code=邀请码&jre=履历&xmid=公益id
    public static String JUANKUAN=IPTU+"juanzhu_inter.php";
    //上传头像
    public static String HEADSHANGCHUAN=IPTU+"img_inter.php";
    //求助
    public static String QIUZHU=IPTU+"qiuzhu_inter.php";
    //求助详情
    public static String QIUZHUXIANGQING=IPTU+"view_qz_inter.php";
    //加好友
    public static String HAOYOU=IPTU+"searchinfo_interface.php";


    //可能认识的人
    public static String KENENGYOU=IPTU+"member_inter.php";
    //关注屏蔽
    public static String GUANZHUPINGBI=IPTU+"seeall_inter.php";
    //情感匹配
    public static String QINGGANPIPEI=IPTU+"mingxi_inter.php";
    //隐藏的朋友列表 add:id   cancel:目前没有
    public static String DUIYOU=IPTU+"duiyou_inter.php";
    //全部信息接口
    public static String XINXI=IPTU+"send_userinfo.php";
    //需要登录后强制完善信息并继续登录
    public static String ADDINFO=IPTU+"addinfo_inter.php";
    //找回密码
    public static String FIND=IPTU+"forgetpass_inter.php";
    //动态点赞 xml_inter.php?type=dt_gz&userid=口口&actid=口口
    public static String DIANZAN=IPTU+"xml_inter.php";
    //求助信息 点赞 xml_inter.php?type=qz_gz&userid=口口&actid=口口
    public static String QIUZHUPIN=IPTU+"xml_inter.php";
    //关注 seeall_inter.php?action=guanzhu&userid=口口&QQ=被关注的用户
    public static String GUANZHU=IPTU+"seeall_inter.php";
    //活动管理 guanli_inter.php?type=myact
    public static String WOHUODONG=IPTU+"guanli_inter.php";
    //半年报名信息
    public static String BAOMING=IPTU+"baoming_inter.php";
    //首页论坛
    public static String SHOUYELUN=IPTU+"index_inter.php";
    //交友
    public static String JIAOYOU=IPTU+"jiaoyou_inter.php";
    //群友
    public static String QUNYOU=IPTU+"dtlist_inter.php";
    // 大众
    public static String DAZHONG=IPTU+"member_inter.php";
    // 婚恋
    public static String HUNLIAN=IPTU+"hunlian_inter.php";
    //交友->addclub 通知
    public static String TONGZHI=IPTU+"xiangguan_inter.php";
    //交友->addclub 转发
    public static String ZHUANFA=IPTU+"huodong_inter.php";
    //分享
    public static String FENXIANG=IPTU+"list_inter.php";
    //控间
    public static String KONJIAN=IPTU+"space_inter.php";
    //动态详情：dtview_inter.php?actid=口口
    public static String DTXIANGQING=IPTU+"dtview_inter.php";
    //添加图片
    public static String TUPIAN=IPTU+"uploadphotoinfo_inter.php";
    // 好友动态/关注动态：xiangguan_inter.php?tuijianuser=口口 userid&type=get&liebie=1或2
    public static String HAOYOUDONGTAI=IPTU+"xiangguan_inter.php";
    //动态转发：dtlist_inter.php?caozuo=zhuanfa&zfid=口口&userid=口口  zfid=要转发动态的id  userid=转发的人的id
    public static String DONGTAIZHUANFA=IPTU+"dtlist_inter.php";
    //动态评论：dtlist_inter.php?caozuo=plhuifu&fuwucode=plok&userid=口口&actid=口口&content=口口&nickname=口口&img=(获取口口头像) actid是评论的动态ID ｜也可以用来回复
    public static String PINGLUNHUIFU=IPTU+"dtlist_inter.php";
    //取消点赞：detail_inter.php?caozuo=dt_zan_del&userid=口口&actid=口口    userid=谁点的赞 actid=对哪个动态点的赞
    public static String AIXINBYID=IPTU+"detail_inter.php";
    //发布动态
    public static String FABUDONGTAI=IPTU+"dt_inter.php";
    //发布图片
    public static String FENXAING=IPTU+"uploadphoto_inter.php";
    //加好友：xml_inter.php?type=addlist&userid=口口&msg=口口&touserid=口口 userid=要加哪个人的userid msg=附加信息口口 touserid=自己的userid
    public static String ADDF=IPTU+"xml_inter.php";
    //交友->addclub 聊天
    public static String XIAOXI=IPTU+"xiaoxi_inter.php";
    //发布活动分享
    public static String FAHUHUODONG=IPTU+"huodong_inter.php";
      //实名认证
    public static String SHIMING=IPTU+"renzheng_inter.php";
    //实名认证
    public static String SHIMINGRENZHENG=IPTU+"shiming_inter.php";
    //关注活动
    public static String GAUNZHUHUODONG=IPTU+"hdgz_inter.php";
    //注册玩善
    public static String ZHUCEWANSHAN=IPTU+"reg_ziliao_inter.php";
    //残疾认证
    public static String CANJIRENZHENG=IPTU+"renzheng_cj_inter.php";
    //我活动分享
    public static String WODHUODONGFENXIASNG=IPTU+"uploadphotoinfo_inter.php";
    //完善婚恋
    public static String WANSAHNGHUNYIN=IPTU+"addinfo_inter3.php";
    //活动报名
    public static String HUODONGBAOMING=IPTU+"baoxm_inter.php";
    //志愿者认证
    public static String ZJIYUANZHE=IPTU+"renzheng_zyz_inter.php";
    //获取捐款金额 juankuan_inter.php?tuijianuser=口口 userid
    public static String WODJUANKUAN=IPTU+"juankuan_inter.php";
    //交友->addclub 搜索动态
    public static String JIAIOYOUSYSOUSUO=IPTU+"searchdt_inter.php";
    //发布婚恋动态
    public static String ZEOUDTFABU=IPTU+"dt_hl_inter.php";
    //我的动态
    public static String WODHUODONG=IPTU+"xiaoxi_sys_inter.php";
    //婚恋首页
    public static String HUNLIANSHOUYE=IPTU+"index_hl_inter.php";
    //验证状态获取
    public static String YANZHWNGZHUANGTAI=IPTU+"rz_status_inter.php";
    //获取志愿者
    public static String HUOQUZHIYUAN=IPTU+"renzheng_zyz_inter.php";
    //实名认证
    public static String LINGDUI=IPTU+"renzheng_inter.php";
    //残疾认证
    public static String HUOQUCANJI=IPTU+"renzheng_cj_inter.php";
    //接口    注意,id要加密
    public static String AIXIN=IPTU+"aixin_inter.php";
    //成长接口
    public static String CHENGZHANG=IPTU+"chengzhang_inter.php";
    //婚恋动态分类
    public static String ZEOUDONGTAI=IPTU+"dt_hllist_inter.php";
    //加关注
    public static String JIAGUANZHU=IPTU+"guanzhu_inter.php";
    //捐赠详情
    public static String JUANZHUXAINGQING=IPTU+"view_gongshi.php";
    //自己动态
    public static String WODZEOUDONGTAI=IPTU+"tiaojian_inter.php";
    //个人资料
    public static String KONJIANZILIAO=IPTU+"send_baseinfo.php";
    //个人婚恋资料
    public static String KONJIANHUNLIAN=IPTU+"space_hl_inter.php";
    //口述
    public static String FAGONYI=IPTU+"xiangmu_inter.php";
    //宝贝回家
    public static String BAOBEIHUIJIA=IPTU+"baby_inter.php";
    //控间设置
    public static String KONJIANSHEZHI=IPTU+"img_inter.php";
    //个人关联
    public static String RELIAN=IPTU+"relian_inter.php";
    /**
     * 1收藏项目
     * 3 发布活动
     */
    public static String FABUXIANGMU=IPTU+"gongyi_xm_inter.php";
    //赞项目和取消赞
    public static String XIANGMUANIU=IPTU+"gongyi_xman_inter.php";
    //活动命名
    public static String HUODONGMIONGZI=IPTU+"listhd_inter.php";
    //公益的赞和取消赞接口,加知识
    public static String GONYIZIXUN=IPTU+"pubknowlege_inter.php";
    //相册
    public static String XIANGCE=IPTU+"xiangce_inter.php";
    //分享到相册
    public static String XIANGCESAHNG=IPTU+"xiangce_img_inter.php";
    //录音
    public static String LUYIN=IPTU+"dubai_inter.php";
    //查出好友
    public static String SAHNCHUHAOYOU=IPTU+"haoyou_inter.php";
    //第三方注册
    public static String SANFANG=IPTU+"register_other.php";
    //发布活动
    public static String FABUHUODONG=IPTU+"gongyi_xm_inter.php";
    //屏蔽ID数量
    public static String PINGBI=IPTU+"pingbi_inter.php";
    //举报
    public static String JUBAO=IPTU+"jubao_inter.php";
    //图片详情
    public static String TUPIANXIANGQING=IPTU+"hd_photo_inter.php";
    //我的情感信息
    public static String WOQINGGAN=IPTU+"getuserinfo_inter.php";
    //搜索的的接口
    public static String JIEGUO=IPTU+"search_hl_inter.php";
    //公益点赞和取消赞接口
    public static String GONYIDIANZAN=IPTU+"pubknowlege_inter.php";
    //揉走动态的接口
    public static String ZEOUSAHNCHU=IPTU+"dt_hllist_inter.php";
    //精采瞬间
    public static String JINCAISHUNJIAN=IPTU+"jingcaishunjian_inter.php";
    //服务协议
    public static String XIEYI=IPTU+"xieyi_inter.php";
    //心心相册
    public static String XINXAINGCE=IPTU+"indextj_inter.php";
    //团队
    public static String TUANDUI=IPTU+"tuandui_inter.php";
    //活动发彩物
    public static String HUODONGFACAIWU=IPTU+"hdzc_inter.php";
    //活动朋友胞
    public static String AAHUODONGBAO=IPTU+"bao_inter.php";
    //邀请
    public static String YAOQING=IPTU+"yaoqing_inter.php";
    //情感问卷
    public static String QINGGANWENJUAN=IPTU+"qgwj_inter.php";
    //项目报名
    public static String XIANGMUBAOMIN=IPTU+"xiangmu_post_inter.php";
    //查看请情况
    public static String CHAKANQINGGANSHI=IPTU+"jingli_inter.php";
    //婚恋id动态
    public static String HUNLIANDONGTAI=IPTU+"dt_hllist_inter.php";
    //自我介绍
     public static String ZIWOJIESHAO=IPTU+"addinfo3_inter.php";

    //信息完整
    public static String XINXIWNAZHENG=IPTU+"user_status_inter.php";
    //祖册气信息获取
    public static String XIAOXIHUOQU=IPTU+"cnt_inter.php";
    //招聘
    public static String ZHAOPIN=IPTU+"zhaopin_inter.php";
  //企业认证
    public static String QIYERENZHENG=IPTU+"renzheng_qy_inter.php";
    //评论招聘
    public static String ZHAOPINPINGLUN=IPTU+"zhaopin_pl_inter.php";
    //婚恋匹配
    public static String PIPEI=IPTU+"pipei_inter.php";
    //证书接口
    public static String HONGNIANG=IPTU+"renzheng_hn_inter.php";
    //拒绝情感试
    public static String JUJUEQINGGANSHI=IPTU+"jingli_inter.php";
    //是否有手机
    public static String ISPHONE=IPTU+"xml_inter.php";
    //绑定 bangding_inter.php?action=bangding&userid=口口&username=口口
    public static String BIND=IPTU+"bangding_inter.php";
}
