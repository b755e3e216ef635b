package com.bravavo.mercury.share.api;

public final class ApiConstants {
}
