package com.w2a.wings.attendanceApp.model.LeadModels;

import com.w2a.wings.attendanceApp.model.AuthenticationToken;

// The lead service's token has the same keys as the attendance token.
public class AuthorisationToken extends AuthenticationToken {
}
