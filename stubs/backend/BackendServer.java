// Backend stand-in: serves NioxService ("/api") and MallService ("/mall") over thrift-HTTP from in-memory state seeded from seed.json.
package backend;

import com.emart.mall.tf.req.*;
import com.emart.mall.tf.resp.*;
import com.emart.mall.tf.service.MallService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.telralor.api1.tf.base.Page;
import com.telralor.api1.tf.base.ReqHeader;
import com.telralor.api1.tf.base.RespHeader;
import com.telralor.api1.tf.req.*;
import com.telralor.api1.tf.resp.*;
import com.telralor.api1.tf.service.NioxService;

import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TIOStreamTransport;

import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class BackendServer implements NioxService.Iface, MallService.Iface {
    /** Only test code sets this: while false, no payment ever settles an order. */
    public static volatile boolean paid = false;

    static class User { String userId, phoneNo, password; }
    static class Eval { long docId; String patientName, phoneNo, content, date; double score; }
    static class Point { String pointId, medDate, pointName, fee; long deptId, docId; int capacity; }
    static class Dict { int dictType; String dictId, name, fee, deptId; }
    static class Order { String orderId, userId, fee, regId, recordId, pointId; long docId; boolean paid, cancelled; }

    static class Seed {
        List<HospitalDto> hospitals;
        Map<Integer, GetHospResp> hosps;
        Map<Integer, List<BannerDto>> banners;
        Map<Integer, List<HospAnnDto>> anns;
        Map<Integer, String> guides, notices;
        List<InfoClassifyDto> newsTypes;
        Map<Integer, List<NewsDto>> news;
        List<User> users;
        Map<String, List<PatientDto>> patients;
        List<DeptDto> depts;
        Map<Long, GetDrResp> doctors;
        List<Eval> evals;
        List<Point> points;
        List<Dict> dicts;
        Map<Integer, List<PayWayDto>> payWays;
        List<GetRegResp> regs;
        Map<String, Long> regDoctors;
        List<InpatientInfo> inpatients;
        Map<String, List<PrePaymentInfo>> prePayments;
        Map<String, List<MedInfoDto>> medInfos;
        Map<String, GetPhysicalReportDetailsResp> reports;
        GetLatestVerResp latestVer;
        List<BankDto> banks;
        Map<String, List<BindingDto>> bindings;
        String smsCode;
        List<OrderMerDto> mallOrders;
        Map<Integer, Map<String, List<MedCardDto>>> medCards;
        Map<Integer, Map<String, List<InpatientCardDto>>> inpatientCards;
        String rechargeFee;
    }

    private final Seed seed;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, GetRegResp> regs = new LinkedHashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Set<Long>> favours = new HashMap<>();
    private final Map<String, BindingDto> pendingBindings = new HashMap<>();
    private final Set<String> paidMallOrders = new HashSet<>();
    final List<AddEvaluateReq> hospEvaluations = new ArrayList<>();
    final List<ComplaintReq> complaints = new ArrayList<>();
    final List<FeedbackReq> feedbacks = new ArrayList<>();
    private long nextId = 8000;
    private HttpServer server;

    BackendServer(Seed seed) {
        this.seed = seed;
        for (GetRegResp r : seed.regs) {
            regs.put(r.getRegId(), r);
            Order o = order(r.getOrderId(), ownerOf(r.getPatientId()), r.getFee());
            o.regId = r.getRegId();
            o.paid = "1".equals(r.getOrderStatus());
            o.docId = seed.regDoctors.getOrDefault(r.getRegId(), -1L);
        }
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer(new Gson().fromJson(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend/seed.json"), "UTF-8"), Seed.class));
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.serve("/api", new NioxService.Processor<>(b));
        b.serve("/mall", new MallService.Processor<>(b));
        b.server.createContext("/maps/", b::map);
        b.server.start();
        return b;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend at " + start(8080).url());
    }

    private void serve(String path, TProcessor processor) {
        server.createContext(path, exchange -> {
            try {
                exchange.getResponseHeaders().set("Content-Type", "application/x-thrift");
                exchange.sendResponseHeaders(200, 0);
                TIOStreamTransport transport =
                        new TIOStreamTransport(exchange.getRequestBody(), exchange.getResponseBody());
                TProtocol protocol = new TCompactProtocol(transport);
                synchronized (this) {
                    processor.process(protocol, protocol);
                }
                transport.flush();
            } catch (Exception e) {
                throw new IOException(e);
            } finally {
                exchange.close();
            }
        });
    }

    /** A hospital's map, "/maps/<hospId>.png": a plain grey placeholder image for the known hospitals. */
    private void map(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/maps/".length());
        boolean known = seed.hospitals.stream().anyMatch(h -> name.equals(h.getHospitalId() + ".png"));
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAD0lEQVR42mN4gAQYiOMAAERwKgGTZJAQAAAAAElFTkSuQmCC");
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(known ? 200 : 404, known ? png.length : -1);
        if (known) {
            exchange.getResponseBody().write(png);
        }
        exchange.close();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- helpers

    private static RespHeader ok() {
        return new RespHeader(0, "成功");
    }

    private static RespHeader err(int status, String msg) {
        return new RespHeader(status, msg);
    }

    private static RespHeader notLoggedIn() {
        return err(2, "请先登录");
    }

    private static com.emart.mall.tf.base.RespHeader mall(int status, String msg) {
        return new com.emart.mall.tf.base.RespHeader(status, msg);
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }

    private static <T> List<T> list(List<T> l) {
        return l == null ? new ArrayList<T>() : l;
    }

    private static <T> List<T> page(List<T> all, Page p) {
        if (p == null || p.getPageSize() <= 0) {
            return all;
        }
        int from = Math.min(all.size(), Math.max(0, p.getPageNo() - 1) * p.getPageSize());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + p.getPageSize())));
    }

    private static Page pageOf(Page p, int total) {
        return p == null ? new Page(1, total, total) : new Page(p.getPageNo(), p.getPageSize(), total);
    }

    private static String time(long offsetMillis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    private static BigDecimal money(String v) {
        try {
            return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String id() {
        return String.valueOf(++nextId);
    }

    private String uid(ReqHeader h) {
        return h == null ? null : tokens.get(h.getToken());
    }

    private boolean knownHosp(int hospId) {
        return seed.hospitals.stream().anyMatch(h -> h.getHospitalId() == hospId);
    }

    private String hospName(int hospId) {
        return seed.hospitals.stream().filter(h -> h.getHospitalId() == hospId).map(HospitalDto::getHospitalName)
                .findFirst().orElse("");
    }

    private List<PatientDto> patients(String uid) {
        return seed.patients.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private PatientDto patient(String uid, String patientId) {
        return patients(uid).stream().filter(p -> p.getPatientId().equals(patientId)).findFirst().orElse(null);
    }

    private String ownerOf(String patientId) {
        for (Map.Entry<String, List<PatientDto>> e : seed.patients.entrySet()) {
            if (e.getValue().stream().anyMatch(p -> p.getPatientId().equals(patientId))) {
                return e.getKey();
            }
        }
        return null;
    }

    private Order order(String orderId, String uid, String fee) {
        Order o = new Order();
        o.orderId = orderId;
        o.userId = uid;
        o.fee = fee;
        orders.put(orderId, o);
        return o;
    }

    private Order ownOrder(String uid, long orderId) {
        Order o = orders.get(String.valueOf(orderId));
        return o == null || !uid.equals(o.userId) || o.cancelled ? null : o;
    }

    private long booked(String pointId) {
        return orders.values().stream().filter(o -> pointId.equals(o.pointId) && !o.cancelled).count();
    }

    private List<Eval> evals(long docId) {
        return seed.evals.stream().filter(e -> e.docId == docId).sorted((a, b) -> b.date.compareTo(a.date))
                .collect(Collectors.toList());
    }

    private InpatientInfo inpatient(String uid, String patientId, String recordId) {
        if (patient(uid, patientId) == null) {
            return null;
        }
        return seed.inpatients.stream().filter(i -> i.getRecordId().equals(recordId) && i.getPatientId().equals(patientId))
                .findFirst().orElse(null);
    }

    /** The cards of one of the user's patients at a hospital, or of all of them for patientId -1. */
    private <T> List<T> cards(Map<Integer, Map<String, List<T>>> byHosp, String uid, int hospId, long patientId) {
        Map<String, List<T>> byPatient = byHosp.getOrDefault(hospId, new HashMap<>());
        return patients(uid).stream().filter(p -> patientId <= 0 || p.getPatientId().equals(String.valueOf(patientId)))
                .flatMap(p -> list(byPatient.get(p.getPatientId())).stream()).collect(Collectors.toList());
    }

    private List<BindingDto> bindings(String uid) {
        return seed.bindings.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private void settle(Order o) {
        o.paid = true;
        if (o.regId != null) {
            regs.get(o.regId).setOrderStatus("1").setOrderStatusName("已支付").setIsNeedPay(0);
        }
        if (o.recordId != null) {
            seed.prePayments.computeIfAbsent(o.recordId, k -> new ArrayList<>()).add(new PrePaymentInfo(o.orderId, o.fee, time(0)));
            for (InpatientInfo i : seed.inpatients) {
                if (i.getRecordId().equals(o.recordId)) {
                    i.setPrePayment(money(i.getPrePayment()).add(money(o.fee)).toPlainString());
                    i.setBalance(money(i.getBalance()).add(money(o.fee)).toPlainString());
                }
            }
        }
    }

    // ---- hospital backend

    @Override
    public GetPatientsResp queryPatients(QueryPatientsReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new GetPatientsResp().setHeader(notLoggedIn());
        }
        List<PatientDto> out = patients(uid).stream()
                .filter(p -> req.getPatientId() <= 0 || p.getPatientId().equals(String.valueOf(req.getPatientId())))
                .filter(p -> isEmpty(req.getName()) || req.getName().equals(p.getName()))
                .filter(p -> isEmpty(req.getCardNo()) || req.getCardNo().equals(p.getCardNo()))
                .collect(Collectors.toList());
        return new GetPatientsResp(ok(), out);
    }

    @Override
    public GetBannersResp getBanners(GetBannersReq req) {
        if (!knownHosp(req.getHospId())) {
            return new GetBannersResp().setHeader(err(1, "医院不存在"));
        }
        return new GetBannersResp(ok(), list(seed.banners.get(req.getHospId())));
    }

    @Override
    public GetHospResp getHosp(GetHospReq req) {
        GetHospResp h = seed.hosps.get(req.getHospId());
        return h == null ? new GetHospResp().setHeader(err(1, "医院不存在")) : new GetHospResp(h).setHeader(ok());
    }

    @Override
    public GetHospAnnResp getHospAnn(GetHospAnnReq req) {
        if (!knownHosp(req.getHospId())) {
            return new GetHospAnnResp().setHeader(err(1, "医院不存在"));
        }
        List<HospAnnDto> all = list(seed.anns.get(req.getHospId()));
        return new GetHospAnnResp(ok(), page(all, req.getPage()), pageOf(req.getPage(), all.size()));
    }

    @Override
    public GetNewsResp getNews(GetNewsReq req) {
        if (!knownHosp(req.getHospId())) {
            return new GetNewsResp().setHeader(err(1, "医院不存在"));
        }
        List<NewsDto> all = list(seed.news.get(req.getHospId())).stream()
                .filter(n -> isEmpty(req.getNewsType()) || req.getNewsType().equals(n.getNewsType()))
                .collect(Collectors.toList());
        return new GetNewsResp(ok(), page(all, req.getPage()), pageOf(req.getPage(), all.size()));
    }

    @Override
    public GetInfoClassifyResp getInfoClassify(GetInfoClassifyReq req) {
        if (!knownHosp(req.getHospId())) {
            return new GetInfoClassifyResp().setHeader(err(1, "医院不存在"));
        }
        return new GetInfoClassifyResp(ok(), seed.newsTypes);
    }

    @Override
    public GetDrResp getDr(GetDrReq req) {
        GetDrResp d = seed.doctors.get(req.getDrId());
        if (d == null || (req.getHospId() > 0 && d.getHospId() != req.getHospId())) {
            return new GetDrResp().setHeader(err(1, "医生不存在"));
        }
        String uid = uid(req.getHeader());
        List<Eval> ev = evals(req.getDrId());
        double avg = ev.stream().mapToDouble(e -> e.score).average().orElse(0);
        boolean open = seed.points.stream().anyMatch(p -> p.docId == req.getDrId() && booked(p.pointId) < p.capacity);
        boolean favour = uid != null && favours.computeIfAbsent(uid, k -> new HashSet<>()).contains(req.getDrId());
        return new GetDrResp(d).setHeader(ok()).setIsFavor(favour ? "1" : "0").setIsRegisted(open)
                .setEvalScores(ev.isEmpty() ? "" : String.format(Locale.US, "%.1f", avg * 2));
    }

    @Override
    public GetEvaluatesResp getEvaluatesResp(GetEvaluatesReq req) {
        if (!seed.doctors.containsKey(req.getDocId())) {
            return new GetEvaluatesResp().setHeader(err(1, "医生不存在"));
        }
        List<EvaluateDto> all = evals(req.getDocId()).stream()
                .map(e -> new EvaluateDto(e.patientName, e.content, e.date, String.valueOf(e.score * 2)))
                .collect(Collectors.toList());
        return new GetEvaluatesResp(ok(), page(all, req.getPage()), pageOf(req.getPage(), all.size()));
    }

    @Override
    public FavorDrResp favorDr(FavorDrReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new FavorDrResp(notLoggedIn());
        }
        if (!seed.doctors.containsKey(req.getDocId())) {
            return new FavorDrResp(err(1, "医生不存在"));
        }
        Set<Long> mine = favours.computeIfAbsent(uid, k -> new HashSet<>());
        if ("1".equals(req.getOperType())) {
            mine.add(req.getDocId());
        } else {
            mine.remove(req.getDocId());
        }
        return new FavorDrResp(ok());
    }

    @Override
    public GetDoctorEvaluationsResp getDoctorEvaluations(GetDoctorEvaluationsReq req) {
        if (!seed.doctors.containsKey(req.getDoctorId())) {
            return new GetDoctorEvaluationsResp().setHeader(err(1, "医生不存在"));
        }
        List<DoctorEvaluationDto> all = evals(req.getDoctorId()).stream()
                .map(e -> new DoctorEvaluationDto(e.phoneNo.replaceAll("(\\d{3})\\d{4}(\\d+)", "$1****$2"), e.content,
                        e.date, e.score))
                .collect(Collectors.toList());
        return new GetDoctorEvaluationsResp(ok(), page(all, req.getPage()), pageOf(req.getPage(), all.size()));
    }

    @Override
    public GetNoticeResp getNotice(GetNoticeReq req) {
        if (!knownHosp(req.getHospId())) {
            return new GetNoticeResp().setHeader(err(1, "医院不存在"));
        }
        return new GetNoticeResp(ok(), seed.notices.get(req.getHospId()));
    }

    @Override
    public RegPointResp regPoint(RegPointReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new RegPointResp().setHeader(notLoggedIn());
        }
        PatientDto pat = patient(uid, String.valueOf(req.getPatientId()));
        Point pt = seed.points.stream().filter(p -> p.pointId.equals(req.getPointId()) && p.deptId == req.getDeptId()
                && (req.getDrId() <= 0 || p.docId == req.getDrId())).findFirst().orElse(null);
        if (pat == null || pt == null) {
            return new RegPointResp().setHeader(err(1, "就诊人或号源不存在"));
        }
        if (regs.values().stream().anyMatch(r -> r.getPatientId().equals(pat.getPatientId())
                && "0".equals(r.getOrderStatus()))) {
            return new RegPointResp().setHeader(err(65, "您有未缴费的挂号订单，请先缴费或取消"));
        }
        if (booked(pt.pointId) >= pt.capacity) {
            return new RegPointResp().setHeader(err(4, "该号源已约满"));
        }
        DeptDto dept = seed.depts.stream().filter(d -> d.getDeptId() == pt.deptId).findFirst().get();
        GetDrResp doc = seed.doctors.get(pt.docId);
        List<BizAppointmentExtDTO> exts = new ArrayList<>();
        List<RegFeeDetailDto> details = new ArrayList<>();
        details.add(new RegFeeDetailDto("挂号费", pt.fee));
        BigDecimal total = money(pt.fee);
        for (Dict d : seed.dicts) {
            if (d.dictType == 8 && d.dictId.equals(req.getBaseCheckType())) {
                exts.add(new BizAppointmentExtDTO(d.name, d.fee));
                details.add(new RegFeeDetailDto(d.name, d.fee));
                total = total.add(money(d.fee));
            }
        }
        String fee = total.toPlainString();
        boolean free = total.signum() == 0;
        String regId = id();
        String expire = time(30 * 60 * 1000L);
        Order o = order(id(), uid, fee);
        o.regId = regId;
        o.pointId = pt.pointId;
        o.docId = pt.docId;
        o.paid = free;
        GetRegResp r = new GetRegResp().setRegId(regId).setOrderId(o.orderId).setHospId(String.valueOf(dept.getHospId()))
                .setPatientId(pat.getPatientId()).setPatientName(pat.getName()).setPatientHead(pat.getPatientHead())
                .setGender(pat.getGender()).setBornDate(pat.getBornDate()).setCardNo(pat.getCardNo())
                .setBarCode(pat.getBarCode()).setDeptName(dept.getDeptName()).setDeptLocation(dept.getDeptDesc())
                .setDrName(doc == null ? "" : doc.getName()).setMedDate(pt.medDate).setPointName(pt.pointName)
                .setOutTime(expire).setQueueNo(String.valueOf(booked(pt.pointId))).setFee(fee).setSumFee(fee)
                .setPubFee("0.00").setDiscount("0.00").setRegNo("R" + regId).setRegStatus("1")
                .setOrderStatus(free ? "1" : "0").setOrderStatusName(free ? "已支付" : "待支付")
                .setIsDiabetes(req.getIsDiabetes()).setInsCode(req.getInsCodeName()).setVisitType(req.getVisitTypeName())
                .setServiceCode("").setIsNeedPay(free ? 0 : 1).setRegFeeDetails(details)
                .setExtItems(new ArrayList<ExtItem>());
        regs.put(regId, r);
        return new RegPointResp(ok(), regId, o.orderId, r.getHospId(), fee, fee, "0.00", "0.00", expire, exts);
    }

    @Override
    public GetDictDataResp getDictData(GetDictDataReq req) {
        if (!knownHosp(req.getHospId())) {
            return new GetDictDataResp().setHeader(err(1, "医院不存在"));
        }
        List<DictData> out = seed.dicts.stream().filter(d -> d.dictType == req.getDictType()
                && (isEmpty(d.deptId) || isEmpty(req.getDeptId()) || d.deptId.equals(req.getDeptId())))
                .map(d -> new DictData(d.dictId, d.name)).collect(Collectors.toList());
        return new GetDictDataResp(ok(), out);
    }

    @Override
    public GetDeptsResp getDepts(GetDeptsReq req) {
        if (!knownHosp(req.getHospId())) {
            return new GetDeptsResp().setHeader(err(1, "医院不存在"));
        }
        return new GetDeptsResp(ok(), seed.depts.stream().filter(d -> d.getHospId() == req.getHospId())
                .collect(Collectors.toList()));
    }

    @Override
    public GetHospitalListResp getHospitalList(GetHospitalListReq req) {
        return new GetHospitalListResp(ok(), seed.hospitals);
    }

    @Override
    public ModifyPatientResp modifyPatient(ModifyPatientReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new ModifyPatientResp().setHeader(notLoggedIn());
        }
        PatientDto p;
        if (req.getPatientId() <= 0) {
            if (isEmpty(req.getName())) {
                return new ModifyPatientResp().setHeader(err(1, "请填写姓名"));
            }
            p = new PatientDto().setPatientId(id()).setCardNo("").setBarCode("").setPatientHead("").setIsChild("0");
            patients(uid).add(p);
        } else if ((p = patient(uid, String.valueOf(req.getPatientId()))) == null) {
            return new ModifyPatientResp().setHeader(err(1, "就诊人不存在"));
        }
        if (req.getName() != null) p.setName(req.getName());
        if (req.getGender() != -1) p.setGender(String.valueOf(req.getGender()));
        if (req.getPhoneNo() != null) p.setPhoneNo(req.getPhoneNo());
        if (req.getPapersNo() != null) p.setPapersNo(req.getPapersNo());
        if (req.getPapersTypeId() != -1) p.setPapersTypeId(String.valueOf(req.getPapersTypeId()));
        if (req.getBornDate() != null) p.setBornDate(req.getBornDate());
        if (req.getAddress() != null) p.setAddress(req.getAddress());
        if (req.getIsChild() != -1) p.setIsChild(String.valueOf(req.getIsChild()));
        return new ModifyPatientResp(ok(), p.getPatientId());
    }

    @Override
    public AddEvaluateResp addEvaluate(AddEvaluateReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new AddEvaluateResp(notLoggedIn());
        }
        if (!knownHosp(req.getHospId())) {
            return new AddEvaluateResp(err(1, "医院不存在"));
        }
        hospEvaluations.add(req);
        return new AddEvaluateResp(ok());
    }

    @Override
    public GetMedInfosResp getMedInfos(GetMedInfosReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new GetMedInfosResp().setHeader(notLoggedIn());
        }
        if (!knownHosp(req.getHospId())) {
            return new GetMedInfosResp().setHeader(err(1, "医院不存在"));
        }
        List<MedInfoDto> all = new ArrayList<>();
        for (PatientDto p : patients(uid)) {
            if (req.getPatientId() <= 0 || p.getPatientId().equals(String.valueOf(req.getPatientId()))) {
                for (MedInfoDto m : list(seed.medInfos.get(p.getPatientId()))) {
                    if (hospName(req.getHospId()).equals(m.getHospName())) {
                        all.add(m);
                    }
                }
            }
        }
        return new GetMedInfosResp(ok(), page(all, req.getPage()), pageOf(req.getPage(), all.size()));
    }

    @Override
    public GetGuideResp getGuide(GetGuideReq req) {
        String guide = seed.guides.get(req.getHospId());
        return guide == null ? new GetGuideResp().setHeader(err(1, "暂无就医指南")) : new GetGuideResp(ok(), guide);
    }

    @Override
    public GetPayWaysResp getPayWays(GetPayWaysReq req) {
        if (!knownHosp(req.getHospId())) {
            return new GetPayWaysResp().setHeader(err(1, "医院不存在"));
        }
        return new GetPayWaysResp(ok(), list(seed.payWays.get(req.getHospId())));
    }

    @Override
    public InpatientPrePaymentResp inpatientPrePayment(InpatientPrePaymentReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new InpatientPrePaymentResp().setHeader(notLoggedIn());
        }
        InpatientInfo rec = inpatient(uid, req.getPatientId(), req.getInpatientRecordId());
        BigDecimal fee = money(req.getTotalFee());
        if (rec == null || fee == null || fee.signum() <= 0) {
            return new InpatientPrePaymentResp().setHeader(err(1, rec == null ? "住院记录不存在" : "请输入正确的金额"));
        }
        Order o = order(id(), uid, fee.toPlainString());
        o.recordId = rec.getRecordId();
        return new InpatientPrePaymentResp(ok(), new InpatientPrePayment(o.orderId, o.fee));
    }

    @Override
    public GetPayInfoResp getPayInfo(GetPayInfoReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new GetPayInfoResp().setHeader(notLoggedIn());
        }
        Order o = ownOrder(uid, req.getOrderId());
        if (o == null || o.paid) {
            return new GetPayInfoResp().setHeader(err(1, o == null ? "订单不存在" : "订单已支付"));
        }
        String type = String.valueOf(req.getPayWayTypeId());
        if (seed.payWays.values().stream().flatMap(List::stream).noneMatch(w -> type.equals(w.getPayWayTypeId()))) {
            return new GetPayInfoResp().setHeader(err(1, "不支持的支付方式"));
        }
        if (req.getPayWayTypeId() != 3) {
            return new GetPayInfoResp(ok(), "orderId=" + o.orderId + "&totalFee=" + o.fee + "&payWayTypeId=" + type);
        }
        JsonObject json = new JsonObject();
        json.addProperty("appid", "");
        json.addProperty("partnerid", "");
        json.addProperty("prepayid", "WX" + o.orderId);
        json.addProperty("noncestr", o.orderId);
        json.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        json.addProperty("package", "Sign=WXPay");
        json.addProperty("sign", "");
        return new GetPayInfoResp(ok(), json.toString());
    }

    @Override
    public ClientPaidResp clientPaid(ClientPaidReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new ClientPaidResp(notLoggedIn());
        }
        Order o = ownOrder(uid, req.getOrderId());
        if (o == null) {
            return new ClientPaidResp(err(1, "订单不存在"));
        }
        if (!o.paid) {
            if (!paid) {
                return new ClientPaidResp(err(1, "未查询到支付结果，订单仍为待支付"));
            }
            settle(o);
        }
        return new ClientPaidResp(ok());
    }

    @Override
    public GetInpatientInfoResp getInpatientInfo(GetInpatientInfoReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new GetInpatientInfoResp().setHeader(notLoggedIn());
        }
        InpatientInfo rec = inpatient(uid, String.valueOf(req.getPatientId()), String.valueOf(req.getRecordId()));
        if (rec == null || !knownHosp(req.getHospId())) {
            return new GetInpatientInfoResp().setHeader(err(1, "住院记录不存在"));
        }
        return new GetInpatientInfoResp(ok(), rec);
    }

    @Override
    public GetPrePaymentDetailResp getPrePaymentDetail(GetPrePaymentDetailReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new GetPrePaymentDetailResp().setHeader(notLoggedIn());
        }
        String recordId = String.valueOf(req.getRecordId());
        if (inpatient(uid, String.valueOf(req.getPatientId()), recordId) == null) {
            return new GetPrePaymentDetailResp().setHeader(err(1, "住院记录不存在"));
        }
        List<PrePaymentInfo> all = list(seed.prePayments.get(recordId));
        return new GetPrePaymentDetailResp(ok(), page(all, req.getPage()), pageOf(req.getPage(), all.size()));
    }

    @Override
    public GetPhysicalReportDetailsResp getPhysicalReportDetails(GetPhysicalReportDetailsReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new GetPhysicalReportDetailsResp().setHeader(notLoggedIn());
        }
        boolean mine = patients(uid).stream().flatMap(p -> list(seed.medInfos.get(p.getPatientId())).stream())
                .anyMatch(m -> m.getPhysicalDto().getPhysicalId().equals(req.getHisPhysicalNo())
                        && (req.getHospitalId() <= 0 || hospName(req.getHospitalId()).equals(m.getHospName())));
        GetPhysicalReportDetailsResp r = seed.reports.get(req.getHisPhysicalNo());
        if (!mine || r == null) {
            return new GetPhysicalReportDetailsResp().setHeader(err(1, "体检报告不存在"));
        }
        return new GetPhysicalReportDetailsResp(r).setHeader(ok());
    }

    @Override
    public GetRegResp getReg(GetRegReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new GetRegResp().setHeader(notLoggedIn());
        }
        GetRegResp r = regs.get(String.valueOf(req.getRegId()));
        if (r == null || !uid.equals(ownerOf(r.getPatientId()))) {
            return new GetRegResp().setHeader(err(1, "就诊记录不存在"));
        }
        return new GetRegResp(r).setHeader(ok());
    }

    @Override
    public CancelRegResp cancelReg(CancelRegReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new CancelRegResp(notLoggedIn());
        }
        Order o = ownOrder(uid, req.getOrderId());
        if (o == null || o.regId == null || (o.paid && money(o.fee).signum() != 0)) {
            return new CancelRegResp(err(1, "该订单不能取消"));
        }
        o.cancelled = true;
        regs.get(o.regId).setOrderStatus("103").setOrderStatusName("已取消").setRegStatus("0").setIsNeedPay(0);
        return new CancelRegResp(ok());
    }

    @Override
    public ComplaintResp complaint(ComplaintReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new ComplaintResp(notLoggedIn());
        }
        GetRegResp r = regs.get(String.valueOf(req.getRegId()));
        if (r == null || !uid.equals(ownerOf(r.getPatientId()))
                || !r.getPatientId().equals(String.valueOf(req.getPatientId()))) {
            return new ComplaintResp(err(1, "就诊记录不存在"));
        }
        if (isEmpty(req.getComplaint())) {
            return new ComplaintResp(err(1, "请填写主诉"));
        }
        complaints.add(req);
        r.setComplaintStatus(1);
        return new ComplaintResp(ok());
    }

    @Override
    public GetEvaluationsResp getEvaluations(GetEvaluationsReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new GetEvaluationsResp().setHeader(notLoggedIn());
        }
        List<EvaluationDto> out = new ArrayList<>();
        for (GetRegResp r : regs.values()) {
            Order o = orders.get(r.getOrderId());
            if (uid.equals(o.userId) && o.paid && !o.cancelled && req.getStatus() == 1
                    && r.getHospId().equals(String.valueOf(req.getHospId()))
                    && (req.getPatientId() <= 0 || r.getPatientId().equals(String.valueOf(req.getPatientId())))
                    && (req.getDrId() <= 0 || o.docId == req.getDrId())) {
                out.add(new EvaluationDto(r.getRegId(), r.getHospId(), hospName(req.getHospId()), r.getDeptName(),
                        r.getDrName(), r.getPatientName(), r.getMedDate(), "1"));
            }
        }
        return new GetEvaluationsResp(ok(), out);
    }

    @Override
    public SignInResp signIn(SignInReq req) {
        User u = seed.users.stream().filter(x -> x.phoneNo.equals(req.getPhoneNo()) && x.password.equals(req.getPassword()))
                .findFirst().orElse(null);
        if (u == null) {
            return new SignInResp().setHeader(err(1, "手机号或密码错误"));
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.userId);
        List<PatientDto> own = patients(u.userId);
        return new SignInResp(ok(), token, u.userId, u.phoneNo, own.isEmpty() ? null : own.get(0).getPatientId());
    }

    @Override
    public RemovePatientResp removePatient(RemovePatientReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new RemovePatientResp(notLoggedIn());
        }
        PatientDto p = patient(uid, String.valueOf(req.getPatientId()));
        if (p == null) {
            return new RemovePatientResp(err(1, "就诊人不存在"));
        }
        patients(uid).remove(p);
        return new RemovePatientResp(ok());
    }

    @Override
    public GetLatestVerResp getLatestVer(GetLatestVerReq req) {
        return new GetLatestVerResp(seed.latestVer).setHeader(ok());
    }

    /** For tests: the version data getLatestVer answers with. */
    public GetLatestVerResp latestVer() {
        return seed.latestVer;
    }

    /** For tests: the stored visit that getReg answers with. */
    public GetRegResp reg(String regId) {
        return regs.get(regId);
    }

    /** For tests: the feedback stored so far. */
    public List<FeedbackReq> feedbacks() {
        return feedbacks;
    }

    @Override
    public FeedbackResp feedback(FeedbackReq req) {
        if (uid(req.getHeader()) == null) {
            return new FeedbackResp(notLoggedIn());
        }
        if (isEmpty(req.getContent())) {
            return new FeedbackResp(err(1, "请填写意见内容"));
        }
        feedbacks.add(req);
        return new FeedbackResp(ok());
    }

    @Override
    public SignOutResp signOut(SignOutReq req) {
        if (uid(req.getHeader()) == null) {
            return new SignOutResp(notLoggedIn());
        }
        tokens.remove(req.getHeader().getToken());
        return new SignOutResp(ok());
    }

    @Override
    public GetMedCardsResp getMedCards(GetMedCardsReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new GetMedCardsResp().setHeader(notLoggedIn());
        }
        return new GetMedCardsResp(ok(), cards(seed.medCards, uid, req.getHospId(), req.getPatientId()),
                cards(seed.inpatientCards, uid, req.getHospId(), req.getPatientId()));
    }

    @Override
    public RechargeMedCardResp rechargeMedCard(RechargeMedCardReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new RechargeMedCardResp().setHeader(notLoggedIn());
        }
        MedCardDto card = cards(seed.medCards, uid, req.getHospId(), -1).stream()
                .filter(c -> c.getCardNo().equals(req.getCardNo())).findFirst().orElse(null);
        if (card == null || card.getCanCharge() != 1) {
            return new RechargeMedCardResp().setHeader(err(1, card == null ? "就诊卡不存在" : "该卡不支持充值"));
        }
        Order o = order(id(), uid, seed.rechargeFee);
        return new RechargeMedCardResp(ok(), o.orderId, o.fee, System.currentTimeMillis() + 30 * 60 * 1000L);
    }

    // ---- mall

    @Override
    public PreBindBankCardResp preBindBankCard(PreBindBankCardReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new PreBindBankCardResp().setHeader(mall(2, "请先登录"));
        }
        BankDto bank = seed.banks.stream().filter(b -> b.getBankId().equals(req.getBankId())).findFirst().orElse(null);
        if (bank == null || isEmpty(req.getCardNo()) || req.getCardNo().length() < 8 || isEmpty(req.getName())
                || isEmpty(req.getPhoneNo())) {
            return new PreBindBankCardResp().setHeader(mall(1, "银行卡信息不完整"));
        }
        String tx = "TX" + id();
        String card = req.getCardNo();
        pendingBindings.put(uid + ":" + tx, new BindingDto(tx, req.getPhoneNo(), bank.getBankId(), bank.getBankName(),
                card.substring(0, 4) + "********" + card.substring(card.length() - 4), req.getMerchantNo()));
        return new PreBindBankCardResp(mall(0, "验证码已发送"), tx, req.getMerchantNo());
    }

    @Override
    public BindBankCardResp bindBankCard(BindBankCardReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new BindBankCardResp(mall(2, "请先登录"));
        }
        BindingDto b = pendingBindings.get(uid + ":" + req.getTxSNBinding());
        if (b == null || !seed.smsCode.equals(req.getSmsCode())) {
            return new BindBankCardResp(mall(1, b == null ? "请先获取验证码" : "验证码错误"));
        }
        pendingBindings.remove(uid + ":" + req.getTxSNBinding());
        bindings(uid).add(b);
        return new BindBankCardResp(mall(0, "成功"));
    }

    @Override
    public GetMtBindingsResp getMtBindings(GetMtBindingsReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new GetMtBindingsResp().setHeader(mall(2, "请先登录"));
        }
        return new GetMtBindingsResp(mall(0, "成功"), bindings(uid).stream()
                .filter(b -> isEmpty(req.getMerchantNo()) || req.getMerchantNo().equals(b.getMerchantNo()))
                .collect(Collectors.toList()));
    }

    private OrderMerDto mallOrder(String orderNo) {
        return seed.mallOrders.stream().filter(o -> o.getOrderMerNo().equals(orderNo)).findFirst().orElse(null);
    }

    @Override
    public PrePayMtOrderResp prePayMtOrder(PrePayMtOrderReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new PrePayMtOrderResp().setHeader(mall(2, "请先登录"));
        }
        if (mallOrder(req.getOrderNo()) == null || paidMallOrders.contains(req.getOrderNo())) {
            return new PrePayMtOrderResp().setHeader(mall(1, "订单不存在或已支付"));
        }
        if (bindings(uid).stream().noneMatch(b -> b.getTxSnBinding().equals(req.getTxSnBinding()))) {
            return new PrePayMtOrderResp().setHeader(mall(1, "银行卡未绑定"));
        }
        return new PrePayMtOrderResp(mall(0, "验证码已发送"), req.getOrderNo());
    }

    @Override
    public PayMtOrderResp payMtOrder(PayMtOrderReq req) {
        String uid = uid(req.getHeader());
        if (uid == null) {
            return new PayMtOrderResp(mall(2, "请先登录"));
        }
        if (mallOrder(req.getOrderNo()) == null || !seed.smsCode.equals(req.getSmsCode())) {
            return new PayMtOrderResp(mall(1, "订单不存在或验证码错误"));
        }
        if (!paid) {
            return new PayMtOrderResp(mall(1, "支付未完成"));
        }
        paidMallOrders.add(req.getOrderNo());
        return new PayMtOrderResp(mall(0, "成功"));
    }

    @Override
    public GetPayBanksResp getPayBanks(GetPayBanksReq req) {
        return new GetPayBanksResp(mall(0, "成功"), seed.banks);
    }
}
