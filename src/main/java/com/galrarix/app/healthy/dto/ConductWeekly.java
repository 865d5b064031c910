package com.galrarix.app.healthy.dto;

/**
 * The weekly conduct part of a health record (HealthyRecordDTO); nothing reads its contents.
 */
public class ConductWeekly {
}
