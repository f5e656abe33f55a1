/*
 * Groups a set of query classes, drawn from the DB2 payroll, Oracle payroll and giftCardMall
 * packages, under one AnnotatedQuery. Each query class is created once as a public static final
 * instance. A @SubHandler getter returns that instance, so every caller of a getter receives the
 * same shared object rather than a new one. The class runs no SQL and opens no connections itself.
 * All database work happens inside the grouped query classes, which receive their connection as a
 * method argument.
 */
package com.lanladex.hr.ae.dao;

import com.lanladex.hr.ae.dao.crude.db2.payroll.EmploymentPositionCandidateRejected;
import com.lanladex.hr.ae.dao.crude.oracle.payroll.HdtBatchJobControl;
import com.lanladex.hr.ae.dao.crude.oracle.payroll.HdtBatchJobData;
import com.lanladex.hr.ae.dao.crude.oracle.payroll.HdtBatchJobTypeCode;
import com.lanladex.hr.ae.dao.crude.oracle.payroll.HdtBatchParameter;
import com.lanladex.hr.ae.dao.crude.oracle.payroll.HdtKnowledgeDepotLoginLog;
import com.lanladex.hr.ae.dao.crude.oracle.payroll.HdtPkCertificationMetadata;
import com.lanladex.hr.ae.dao.crude.oracle.payroll.HdtPkCertificationOrder;
import com.lanladex.hr.ae.dao.crude.oracle.payroll.HdtPkCertificationReport;
import com.lanladex.hr.ae.dao.crude.oracle.payroll.NlsHdtBatchJobType;
import com.lanladex.hr.ae.dao.custom.db2.payroll.ReadEmploymentPositionCandidateRejectedDetailsByInputList;
import com.lanladex.hr.ae.dao.custom.db2.payroll.ReadMaximumSequenceNumberFromEmploymentPositionCandidateRejected;
import com.lanladex.hr.ae.dao.custom.db2.payroll.ReadNlsEmploymentPositionCandidateRejectedReasonByInputList;
import com.lanladex.hr.ae.dao.custom.giftCardMall.ReadEmploymentPositionCandidateRejectDetailsByInputList;
import com.lanladex.hr.ae.dao.custom.oracle.payroll.ReadHdtBatchParameterDetailsByInputList;
import com.lanladex.hr.ae.dao.custom.oracle.payroll.ReadMaximumHdtBatchJobControlDetails;
import com.lanladex.hr.ae.dao.custom.oracle.payroll.ReadStudentCertificationAndCommentPersonDetailsByInputList;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.SubHandler;

public class WorkforceEmploymentQualificationsQuery extends AnnotatedQuery {

    @SubHandler
    public AnnotatedQuery employmentPositionCandidateRejected() {
        // The getter only reads the constant declared just below it. Static fields are set when
        // the class initializes, which completes before any instance method can run, so this never
        // returns null even though the field appears later in the source.
        return EMPLOYMENT_POSITION_CANDIDATE_REJECTED;
    }

    /**
     * Shared by all instances of this aggregate and by any code that reads the public constant
     * directly. Any state a query instance keeps is therefore shared too.
     */
    public static final AnnotatedQuery EMPLOYMENT_POSITION_CANDIDATE_REJECTED = new EmploymentPositionCandidateRejected();

    @SubHandler
    public AnnotatedQuery readMaximumSequenceNumberFromEmploymentPositionCandidateRejected() {
        return READ_MAXIMUM_SEQUENCE_NUMBER_FROM_EMPLOYMENT_POSITION_CANDIDATE_REJECTED;
    }

    public static final AnnotatedQuery READ_MAXIMUM_SEQUENCE_NUMBER_FROM_EMPLOYMENT_POSITION_CANDIDATE_REJECTED = new ReadMaximumSequenceNumberFromEmploymentPositionCandidateRejected();

    @SubHandler
    public AnnotatedQuery readNlsEmploymentPositionCandidateRejectedReasonByInputList() {
        return READ_NLS_EMPLOYMENT_POSITION_CANDIDATE_REJECTED_REASON_BY_INPUT_LIST;
    }

    public static final AnnotatedQuery READ_NLS_EMPLOYMENT_POSITION_CANDIDATE_REJECTED_REASON_BY_INPUT_LIST = new ReadNlsEmploymentPositionCandidateRejectedReasonByInputList();

    @SubHandler
    public AnnotatedQuery readEmploymentPositionCandidateRejectedDetailsByInputList() {
        return READ_EMPLOYMENT_POSITION_CANDIDATE_REJECTED_DETAILS_BY_INPUT_LIST;
    }

    /**
     * This constant and the last one in the class differ only by "Rejected" versus "Reject". They
     * are instances of two different classes from different packages, so the names must not be
     * swapped when wiring callers.
     */
    public static final AnnotatedQuery READ_EMPLOYMENT_POSITION_CANDIDATE_REJECTED_DETAILS_BY_INPUT_LIST = new ReadEmploymentPositionCandidateRejectedDetailsByInputList();

    /**
     * From here the entries come from the oracle.payroll packages, while the four above come from
     * db2.payroll. This aggregate does not choose a connection for either group.
     */
    @SubHandler
    public AnnotatedQuery hdtBatchJobControl() {
        return HDT_BATCH_JOB_CONTROL;
    }

    public static final AnnotatedQuery HDT_BATCH_JOB_CONTROL = new HdtBatchJobControl();

    @SubHandler
    public AnnotatedQuery hdtBatchJobData() {
        return HDT_BATCH_JOB_DATA;
    }

    public static final AnnotatedQuery HDT_BATCH_JOB_DATA = new HdtBatchJobData();

    @SubHandler
    public AnnotatedQuery hdtBatchJobTypeCode() {
        return HDT_BATCH_JOB_TYPE_CODE;
    }

    public static final AnnotatedQuery HDT_BATCH_JOB_TYPE_CODE = new HdtBatchJobTypeCode();

    @SubHandler
    public AnnotatedQuery hdtBatchParameter() {
        return HDT_BATCH_PARAMETER;
    }

    public static final AnnotatedQuery HDT_BATCH_PARAMETER = new HdtBatchParameter();

    @SubHandler
    public AnnotatedQuery hdtPkCertificationMetadata() {
        return HDT_PK_CERTIFICATION_METADATA;
    }

    public static final AnnotatedQuery HDT_PK_CERTIFICATION_METADATA = new HdtPkCertificationMetadata();

    @SubHandler
    public AnnotatedQuery nlsHdtBatchJobType() {
        return NLS_HDT_BATCH_JOB_TYPE;
    }

    public static final AnnotatedQuery NLS_HDT_BATCH_JOB_TYPE = new NlsHdtBatchJobType();

    @SubHandler
    public AnnotatedQuery readStudentCertificationAndCommentPersonDetailsByInputList() {
        return READ_STUDENT_CERTIFICATION_AND_COMMENT_PERSON_DETAILS_BY_INPUT_LIST;
    }

    /**
     * Like the other "ByInputList" entries, this one comes from a custom package rather than a
     * crude one. How it builds its SQL belongs to that class.
     */
    public static final AnnotatedQuery READ_STUDENT_CERTIFICATION_AND_COMMENT_PERSON_DETAILS_BY_INPUT_LIST = new ReadStudentCertificationAndCommentPersonDetailsByInputList();

    @SubHandler
    public AnnotatedQuery readMaximumHdtBatchJobControlDetails() {
        return READ_MAXIMUM_HDT_BATCH_JOB_CONTROL_DETAILS;
    }

    public static final AnnotatedQuery READ_MAXIMUM_HDT_BATCH_JOB_CONTROL_DETAILS = new ReadMaximumHdtBatchJobControlDetails();

    @SubHandler
    public AnnotatedQuery readHdtBatchParameterDetailsByInputList() {
        return READ_HDT_BATCH_PARAMETER_DETAILS_BY_INPUT_LIST;
    }

    public static final AnnotatedQuery READ_HDT_BATCH_PARAMETER_DETAILS_BY_INPUT_LIST = new ReadHdtBatchParameterDetailsByInputList();

    @SubHandler
    public AnnotatedQuery hdtKnowledgeDepotLoginLog() {
        return HDT_KNOWLEDGE_DEPOT_LOGIN_LOG;
    }

    public static final AnnotatedQuery HDT_KNOWLEDGE_DEPOT_LOGIN_LOG = new HdtKnowledgeDepotLoginLog();

    @SubHandler
    public AnnotatedQuery hdtPkCertificationOrder() {
        return HDT_PK_CERTIFICATION_ORDER;
    }

    public static final AnnotatedQuery HDT_PK_CERTIFICATION_ORDER = new HdtPkCertificationOrder();

    @SubHandler
    public AnnotatedQuery hdtPkCertificationReport() {
        return HDT_PK_CERTIFICATION_REPORT;
    }

    public static final AnnotatedQuery HDT_PK_CERTIFICATION_REPORT = new HdtPkCertificationReport();

    /**
     * The only entry taken from the giftCardMall custom package. It sits alongside the payroll
     * entries and is reached in the same way as the others.
     */
    @SubHandler
    public AnnotatedQuery readEmploymentPositionCandidateRejectDetailsByInputList() {
        return READ_EMPLOYMENT_POSITION_CANDIDATE_REJECT_DETAILS_BY_INPUT_LIST;
    }

    public static final AnnotatedQuery READ_EMPLOYMENT_POSITION_CANDIDATE_REJECT_DETAILS_BY_INPUT_LIST = new ReadEmploymentPositionCandidateRejectDetailsByInputList();

}
