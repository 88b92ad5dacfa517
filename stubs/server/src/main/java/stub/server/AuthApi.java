// Stand-in for the app's backend (REST): start and sign-in routes (URL directory, version, tokens, registration, login, account help).
package stub.server;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stub.server.StubServer.obj;

final class AuthApi {
    private AuthApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        Outbox out = s.outbox;

        s.route("getBaseUrl", r -> obj("baseUrl", s.restUrl(), "socketUrl", s.socketUrl()));
        s.route("getHaajriVersionCode", r -> obj("CURRENT_VERSION_CODE", st.versionCode));
        s.route("getToken", r -> obj("token", UUID.randomUUID().toString()));

        s.route("registerHaajriUser", r -> {
            String email = Store.clean(r.str("EMAIL_VC"));
            if (!email.contains("@")) return obj("message", "Invalid email id", "user_password", "", "haajri_pin", 0);
            if (st.userByEmail(email) != null) return obj("message", "This email id is already registered", "user_password", "", "haajri_pin", 0);
            Store.User u = st.addAdmin(Store.clean(r.str("COMPANY_NAME")), Store.clean(r.str("NAME_VC")), email, st.randomPassword(), st.randomPin());
            Store.Customer c = st.customerOf(u);
            u.mobile = c.mobile = Store.clean(r.str("MOBILE_VC"));
            c.address = blankToNull(r.str("ADDRESS_VC"));
            c.gst = blankToNull(r.str("GST_NUMBER"));
            credentials(out, u, "Haajri registration");
            return obj("message", "success", "user_password", u.password, "haajri_pin", u.pin);
        });

        s.route("accessAttendanceApp", r -> {
            Store.User u = st.userByEmail(r.str("EMAIL_VC"));
            String password = r.str("PASSWORD_VC");
            if (u == null) return obj("message", "User not found");
            if (password != null && !password.equals(u.password)) return obj("message", "Invalid password");
            return obj("message", "success", "customerdetails", details(st, u));
        });

        s.route("updateUserDeviceId/{EMAIL_VC}/{DEVICE_ID}/{SCHEMA_NAME_VC}", r -> {
            Store.User u = st.userByEmail(r.str("EMAIL_VC"));
            if (u == null || !st.customerOf(u).schema.equals(r.str("SCHEMA_NAME_VC"))) return obj("response", "fail");
            u.deviceId = r.str("DEVICE_ID");
            return obj("response", "success");
        });

        s.route("updateUserAcceptPrivacyPolicy/{ACCEPT_PRIV_POLICY}/{EMAIL_VC}", r -> {
            Store.User u = st.userByEmail(r.str("EMAIL_VC"));
            if (u == null || r.integer("ACCEPT_PRIV_POLICY") != 1) return obj("response", "fail");
            u.privacyPolicy = true;
            return obj("response", "success");
        });

        s.route("getTokenAndDb/{EMAIL_VC}", r -> {
            Store.User u = st.userByEmail(r.str("EMAIL_VC"));
            if (u == null) return StubServer.Reply.json(404, obj("message", "User not found"));
            return obj("authenticationToken", st.issueToken(u), "dbName", Store.DB_NAME, "schema", st.customerOf(u).schema);
        });

        s.route("updateUserAppLastSeen", r -> {
            Store.User u = st.userByAdminEmpId(r.integer("ADMIN_EMP_ID"));
            if (u == null) return obj("message", "User not found");
            u.lastSeen = new Date();
            return obj("message", "success");
        });

        s.route("sendHaajriMail", r -> {
            String to = Store.clean(r.str("EMAIL"));
            if (to.isEmpty()) return obj("response", "fail");
            out.add(Outbox.MAIL, to, r.str("MAIL_HEADING", ""), r.str("mailToSend", ""));
            return obj("response", "success");
        });

        s.route("sendMailFromInfo", r -> {
            String to = Store.clean(r.str("TOMAILID"));
            if (to.isEmpty()) return obj("message", "fail", "response", "fail");
            out.add(Outbox.MAIL, to, r.str("SUBJECT", ""), r.str("BODY", "") + "\n(from " + r.str("PROFILENAME", "") + ", reply to " + r.str("REPLY_TO", "") + ")");
            return obj("message", "success", "response", "success");
        });

        s.route("resetUserPassword", r -> {
            Store.User u = st.userByEmail(r.str("EMAIL_VC"));
            if (u == null) return obj("message", "User not found", "user_password", "");
            u.password = st.randomPassword();
            credentials(out, u, "Haajri password reset");
            return obj("message", "success", "user_password", u.password);
        });

        s.route("resetUserPin", r -> {
            Store.User u = st.userByEmail(r.str("EMAIL_VC"));
            if (u == null) return obj("message", "User not found", "user_pin", "");
            u.pin = st.randomPin();
            credentials(out, u, "Haajri PIN reset");
            return obj("message", "success", "user_pin", u.pin);
        });

        s.route("changeUserPasswordAndPin/{EMAIL_VC}/{PASSWORD_VC}", r -> {
            Store.User u = st.userByEmail(r.str("EMAIL_VC"));
            String value = r.need("PASSWORD_VC");
            if (u == null) return obj("response", "User not found");
            if (r.bool("IS_FOR_PASSWORD")) {
                if (value.trim().isEmpty()) return obj("response", "Password is empty");
                u.password = value;
            } else {
                if (!value.matches("[0-9]{4}")) return obj("response", "PIN must be 4 digits");
                u.pin = Integer.parseInt(value);
            }
            return obj("response", "success");
        });

        s.route("getProductList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Product p : st.products) rows.add(p.row());
            return rows;
        });
    }

    // Every key the login screens read, for admins and employees alike; plan dates are the company's.
    static Map<String, Object> details(Store st, Store.User u) {
        Store.Customer c = st.customerOf(u);
        Store.User admin = st.admin(c);
        return obj("PASSWORD_VC", u.password, "HAAJRI_PIN", u.pin, "PRODUCT_INFO_VC", c.productName, "PRODUCT_ID", c.productId,
                "SCHEMA_NAME_VC", c.schema, "DEVICE_ID", u.deviceId, "PRIVACY_POLICY", u.privacyPolicy,
                "IS_ADMIN", u.admin, "employee_name", u.name, "designation", u.designation, "employeeId", u.id,
                "IS_ENABLE", u.enabled, "EMP_STATUS", u.status, "IS_ACTIVE", u.active,
                "EXP_DAYS", c.expDays, "TRIAL", c.trial ? "Yes" : "No", "CREATED_DATE", Dates.created(c.created),
                "PAYMENT_DATE_TIME", Dates.created(c.paid != null ? c.paid : c.created), "CURRENT_DATE_T", Dates.created(new Date()),
                "COMPANY_NAME_VC", c.company, "HAAJRI_TYPE_I", c.haajriType, "mobile_num", u.mobile,
                "CUSTOMER_REG_ID", c.id, "ADMIN_EMP_ID", u.adminEmpId,
                "EMP_COUNT", c.empCount, "ACTIVE_PLAN_PRICE", c.planPrice, "ADDRESS_VC", c.address, "GST_NO_VC", c.gst,
                "PRICE_N", c.pricePaid, "STATE_VC", c.state, "CITY_VC", c.city,
                "ADMIN_ADMIN_EMP_ID", admin != null ? admin.adminEmpId : u.adminEmpId,
                "GEOFENCE_LATITUDE", u.geoLat, "GEOFENCE_LONGITUDE", u.geoLng, "GEOFENCE_RADIUS", u.geoRadius,
                "WEEKLY_OFF_VC", u.weeklyOff, "IN_TIME_VC", u.inTime, "OUT_TIME_VC", u.outTime);
    }

    // The secrets the real backend would text and mail; here they only reach the outbox.
    static void credentials(Outbox out, Store.User u, String subject) {
        out.add(Outbox.CREDENTIALS, u.email, subject, "Haajri ID: " + u.email + ", Password: " + u.password + ", Haajri PIN: " + u.pin + ", Mobile: " + u.mobile);
    }

    private static String blankToNull(String s) {
        s = Store.clean(s);
        return s.isEmpty() ? null : s;
    }
}
